/*
 * Serializable value object for one catalog entry. Name and url start as "", while level, code and
 * the raw List of items stay 0 or null until set. Level and code have setters but no getters in
 * this class.
 */
package sqb.max.model.entity;

import java.io.Serializable;
import java.util.List;

public final class CatalogInfo implements Serializable {
    private String name = "";

    private String url = "";

    private int level;

    private String code;

    private List items;

    public final String getName() {
        return name;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setItems(List items) {
        this.items = items;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final List getItems() {
        return items;
    }

    public final void setCode(String code) {
        this.code = code;
    }
}
