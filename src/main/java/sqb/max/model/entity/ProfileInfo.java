/*
 * Serializable value object for a profile-style record plus paging data. Author, title, subtitle,
 * iconUrl and remark start as "", while description and errorMessage start as null, so getters can
 * return either. The four int paging fields start at 0 and are stored as given; nothing here keeps
 * totalPages consistent with totalCount and pageSize. IconUrl, totalCount and errorMessage only
 * have setters, and remark has no accessor in this class.
 */
package sqb.max.model.entity;

import java.io.Serializable;

public final class ProfileInfo implements Serializable {

    private String author = "";

    private String description;

    private String title = "";

    private String subtitle = "";

    private String iconUrl = "";

    private String remark = "";

    private int pageIndex;

    private int pageSize;

    private int totalCount;

    private int totalPages;

    private String errorMessage;

    public final String getDescription() {
        return description;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getTitle() {
        return title;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    public final void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final int getTotalPages() {
        return totalPages;
    }

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public final String getAuthor() {
        return author;
    }
}
