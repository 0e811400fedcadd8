/* Stand-in for the download host of the partner apps offered in the app (the heart-rate app): it builds each app's package itself and serves it. */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Its own catalogue: file name to package name. GET /NAME.apk answers the package (a zip with a
 * manifest naming the package) with its Content-Length, or 404 for a name it does not publish.
 * Each download is counted.
 */
public class PartnerApkHandler implements HttpHandler {

    private final Map<String, String> catalogue = new LinkedHashMap<String, String>();
    private final Map<String, byte[]> packages = new LinkedHashMap<String, byte[]>();
    private final Map<String, Integer> downloads = new LinkedHashMap<String, Integer>();

    public PartnerApkHandler() {
        publish("heartcam.apk", "com.partner.heartcam");
    }

    public synchronized void publish(String fileName, String packageName) {
        catalogue.put(fileName, packageName);
        packages.remove(fileName);
    }

    public synchronized int getDownloads(String fileName) {
        Integer n = downloads.get(fileName);
        return n == null ? 0 : n;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        synchronized (this) {
            String pkg = catalogue.get(name);
            if (pkg == null || !"GET".equalsIgnoreCase(ex.getRequestMethod())) {
                StandInServer.send(ex, 404, "text/plain", "no such package: " + name);
                return;
            }
            body = packages.get(name);
            if (body == null) {
                body = build(pkg);
                packages.put(name, body);
            }
            downloads.put(name, getDownloads(name) + 1);
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A zip holding a manifest that names the package, padded to a size worth a progress bar. */
    static byte[] build(String packageName) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write(("<manifest package=\"" + packageName + "\"/>").getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        ZipEntry classes = new ZipEntry("classes.dex");
        classes.setMethod(ZipEntry.STORED);
        byte[] dex = new byte[64 * 1024];
        for (int i = 0; i < dex.length; i++) {
            dex[i] = (byte) (packageName.charAt(i % packageName.length()) ^ i);
        }
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(dex);
        classes.setSize(dex.length);
        classes.setCrc(crc.getValue());
        zip.putNextEntry(classes);
        zip.write(dex);
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }
}
