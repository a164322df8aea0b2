/*
 * Stand-in for androidx.core's FileProvider (not served by the registries here): a content provider
 * that shares the files below the roots named in its
 * "android.support.FILE_PROVIDER_PATHS" meta-data (cache-path, files-path, external-files-path,
 * external-cache-path) as content://authority/root-name/relative-path.
 */
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * No attachInfo check, unlike androidx, which throws SecurityException for an exported provider or
 * one that does not grant URI permissions.
 */
public class FileProvider extends ContentProvider {
	private static final String META_DATA_PATHS = "android.support.FILE_PROVIDER_PATHS";

	public static Uri getUriForFile(Context context, String authority, File file) {
		try {
			String path = file.getCanonicalPath();
			for (Map.Entry<String, File> root : getRoots(context, authority).entrySet()) {
				String rootPath = root.getValue().getCanonicalPath();
				// The first matching root in meta-data order wins, while androidx picks the most
				// specific root.
				if (path.startsWith(rootPath + File.separator)) {
					return new Uri.Builder().scheme("content").authority(authority)
							.appendPath(root.getKey()).appendEncodedPath(Uri.encode(path.substring(rootPath.length() + 1), "/"))
							.build();
				}
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot resolve " + file, e);
		}
		throw new IllegalArgumentException("No configured root holds " + file);
	}

	private static Map<String, File> getRoots(Context context, String authority) throws IOException {
		Map<String, File> roots = new LinkedHashMap<>();
		ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
		if (info == null) {
			throw new IllegalArgumentException("No provider for " + authority);
		}
		try (XmlResourceParser parser = info.loadXmlMetaData(context.getPackageManager(), META_DATA_PATHS)) {
			if (parser == null) {
				throw new IllegalArgumentException("No " + META_DATA_PATHS + " meta-data for " + authority);
			}
			int type;
			while ((type = parser.next()) != XmlResourceParser.END_DOCUMENT) {
				if (type != XmlResourceParser.START_TAG) {
					continue;
				}
				File base = null;
				switch (parser.getName()) {
				case "cache-path":
					base = context.getCacheDir();
					break;
				case "files-path":
					base = context.getFilesDir();
					break;
				case "external-files-path":
					base = context.getExternalFilesDir(null);
					break;
				case "external-cache-path":
					base = context.getExternalCacheDir();
					break;
				}
				String name = parser.getAttributeValue(null, "name");
				String path = parser.getAttributeValue(null, "path");
				if (base != null && name != null) {
					roots.put(name, path == null ? base : new File(base, path));
				}
			}
		} catch (org.xmlpull.v1.XmlPullParserException e) {
			throw new IOException(e);
		}
		return roots;
	}

	private File getFileForUri(Uri uri) throws FileNotFoundException {
		try {
			// An unknown root or a path outside it raises FileNotFoundException here, while
			// androidx throws IllegalArgumentException or SecurityException.
			File root = getRoots(getContext(), uri.getAuthority()).get(uri.getPathSegments().get(0));
			if (root != null) {
				File file = new File(root, uri.getPath().substring(uri.getPathSegments().get(0).length() + 2)).getCanonicalFile();
				if (file.getPath().startsWith(root.getCanonicalPath() + File.separator)) {
					return file;
				}
			}
		} catch (IOException e) {
			throw new FileNotFoundException(e.getMessage());
		}
		throw new FileNotFoundException("Not shared: " + uri);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The mode is ignored and the file always opens read-only, unlike androidx, which honours
		// write modes.
		return ParcelFileDescriptor.open(getFileForUri(uri), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		String name = uri.getLastPathSegment();
		String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		return type != null ? type : "application/octet-stream";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Always null, while androidx returns a cursor with the display name and size.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("Read only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Read only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Read only");
	}
}
