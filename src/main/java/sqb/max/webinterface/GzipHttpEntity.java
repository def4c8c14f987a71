/*
 * Wraps a response entity so that readers get decompressed bytes; WebInterfaceRequest installs it
 * when the Content-Encoding header names gzip.
 */
package sqb.max.webinterface;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;

/**
 * 包装HttpEntity，当响应数据为GZIP压缩的时候
 * 
 */
final class GzipHttpEntity extends org.apache.http.entity.HttpEntityWrapper {

	public GzipHttpEntity(HttpEntity wrapped) {
		super(wrapped);
	}

	@Override
	public final InputStream getContent() {
		try {
			InputStream wrappedin = wrappedEntity.getContent();
			return new GZIPInputStream(wrappedin);
		} catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
	}

	@Override
	public final long getContentLength() {
		return -1;
	}

	/**
	 * The cast to T is erased at runtime, so a checked exception from getContent passes through
	 * without being declared.
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(
			Throwable throwable) throws T {
		throw (T) throwable;
	}
}
