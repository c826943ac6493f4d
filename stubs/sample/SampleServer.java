// Stand-in for the test download server: builds and serves the sample tests on this machine (see the class comment).
package sample;

import com.sun.net.httpserver.HttpServer;
import com.torrira.daily.toeic.test.common.RetryDemo;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

/**
 * Stand-in for the test download server: builds the sample tests of stubs/sample/tests/<id>/ into
 * zips protected with the app's data key and serves them on http://localhost:8765/<id>.zip (this
 * machine only). Paths are relative to the working directory, the project root, as in
 * mvn -q compile exec:java -Dexec.mainClass=sample.SampleServer (-Dexec.args=PORT for another port).
 * A built zip holds questions.json, the other plain files encrypted as the app reads them (lower-case
 * hex of RetryDemo.crypt), the pictures (.png) as they are, and Audio/<id>.mp3 for listening tests.
 */
public class SampleServer {
    public static final File TESTS = new File("stubs/sample/tests");
    public static final File AUDIO = new File("stubs/sample/audio.mp3");
    /** Where the served zips are built; a zip put here later is served as it is at request time. */
    public static final File ZIPS = new File("target/sample");

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("Serving the sample tests on http://localhost:" + port + "/<id>.zip");
    }

    /**
     * Builds every sample zip with the data key into ZIPS and serves them on 127.0.0.1:port until
     * the returned server is stopped (stop(0)).
     */
    public static HttpServer start(int port) throws Exception {
        for (File dir : TESTS.listFiles()) {
            buildZip(dir.getName(), RetryDemo.read(null), ZIPS);
        }

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            File zip = new File(ZIPS, name);
            if (name.matches("\\w+\\.zip") && zip.isFile()) {
                byte[] data = Files.readAllBytes(zip.toPath());
                exchange.getResponseHeaders().set("Content-Type", "application/zip");
                exchange.sendResponseHeaders(200, data.length);
                exchange.getResponseBody().write(data);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * Builds outDir/<id>.zip from TESTS/<id>/ with the given zip password (work files go to
     * outDir/work/<id>/) and returns it.
     */
    public static File buildZip(String id, String password, File outDir) throws Exception {
        File work = new File(outDir, "work/" + id);
        if (work.exists()) {
            Files.walk(work.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        work.mkdirs();

        for (File file : new File(TESTS, id).listFiles()) {
            byte[] data = Files.readAllBytes(file.toPath());
            String name = file.getName();
            if (!name.equals("questions.json") && !name.endsWith(".png")) {
                data = toHex(RetryDemo.crypt(null, data, 0)).getBytes(StandardCharsets.US_ASCII);
            }
            Files.write(new File(work, name).toPath(), data);
        }

        // Listening tests (parts 1-4 and full tests) carry the sound file.
        if ("ABCDT".indexOf(id.charAt(0)) >= 0) {
            File audio = new File(work, "Audio/" + id + ".mp3");
            audio.getParentFile().mkdirs();
            Files.copy(AUDIO.toPath(), audio.toPath());
        }

        File zip = new File(outDir, id + ".zip");
        zip.delete();
        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        parameters.setPassword(password);
        parameters.setIncludeRootFolder(false);
        new ZipFile(zip).addFolder(work, parameters);
        return zip;
    }

    private static String toHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
