// Stand-in for apps.example, the app's own settings and promotion server: it serves the files of
// a folder by path over http (port 80) and https (port 443) on this machine, with a self-signed
// key for apps.example that it makes with the JDK's keytool and has this JVM trust. The hosts file
// beside it, given as -Djdk.net.hosts.file, points apps.example at 127.0.0.1.
package com.dalvevo.seishin;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class AppsExampleServer {

	/** The files the app reads: ad/shindan_seishinandroid.xml, ad/new_shindan_android.xml, pr/and_s_new.png. */
	public static final Path FILES = Paths.get("stubs", "apps.example");

	// A system property, not a field: each Robolectric sandbox loads this class anew, while the
	// ports are bound once per JVM.
	private static final String FOLDER = "apps.example.folder";

	private AppsExampleServer() {
	}

	/** Serves folder from now on; the first call in this JVM binds the ports. */
	public static synchronized void serve(Path folder) throws Exception {
		boolean first = System.getProperty(FOLDER) == null;
		System.setProperty(FOLDER, folder.toAbsolutePath().toString());
		if (first) {
			start();
		}
	}

	private static void start() throws Exception {
		HttpHandler files = exchange -> {
			Path file = Paths.get(System.getProperty(FOLDER), exchange.getRequestURI().getPath());
			if (Files.isRegularFile(file)) {
				byte[] body = Files.readAllBytes(file);
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		};
		InetAddress loopback = InetAddress.getLoopbackAddress();
		HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
		http.createContext("/", files);
		http.start();

		SSLContext ssl = selfSigned();
		HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", files);
		https.start();
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
	}

	/** A key for apps.example that both the server and this JVM's https clients use. */
	private static SSLContext selfSigned() throws Exception {
		Path store = Files.createTempDirectory("apps.example").resolve("key.p12");
		String password = "changeit";
		Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-alias", "apps.example", "-keyalg", "RSA", "-dname", "CN=apps.example",
				"-ext", "SAN=dns:apps.example", "-validity", "3650", "-storetype", "PKCS12",
				"-keystore", store.toString(), "-storepass", password).inheritIO().start();
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool could not make the key for apps.example");
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(store)) {
			keys.load(in, password.toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		keyManagers.init(keys, password.toCharArray());
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
		trustManagers.init(keys);
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		return ssl;
	}
}
