/*
 * Tests AsyncHttpUtil's single-file upload, multi-file upload and form request against HttpServer
 * instances started in the test on an ephemeral loopback port. Each callback gets (url, response,
 * errorCode): errorCode 1 comes with the parsed JSON reply, and any reply that is not JSON or any
 * refused connection is reported once as -1 with an empty JSON object. The helper file writes
 * small text files into the app's cache directory for the uploads.
 */
package com.xy.yht.util.http;

import static org.junit.Assert.assertEquals;

import com.base.library.aop.IApiCallBack;
import com.sun.net.httpserver.HttpServer;
import com.xy.yht.AppTestBase;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AsyncHttpUtilTest extends AppTestBase {

	@Test
	public void uploadsOneOrSeveralFilesAndHandsTheJsonReplyToTheCallback() throws Exception {
		// an upload address of its own: replies with each file part's name and first line
		HttpServer upload = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Echoes each multipart file part as name:first line. For example, a.txt holding first
		// yields a.txt:first, so the assertions show which files arrived and in what order.
		upload.createContext("/upload", x -> {
			String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JSONArray files = new JSONArray();
			// DOTALL lets the lazy .*? cross the part's header lines up to the blank line. Then
			// [^\r]* takes the content up to its closing CRLF.
			Matcher m = Pattern.compile("filename=\"([^\"]+)\".*?\r\n\r\n([^\r]*)", Pattern.DOTALL).matcher(body);
			while (m.find()) {
				files.put(m.group(1) + ":" + m.group(2));
			}
			byte[] reply = ("{\"result\":1,\"files\":" + files + "}").getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, reply.length);
			x.getResponseBody().write(reply);
			x.close();
		});
		upload.start();
		try {
			// The server was bound to port 0, so the real port is read back from its address.
			String url = "http://127.0.0.1:" + upload.getAddress().getPort() + "/upload";
			File a = file("a.txt", "first"), b = file("b.txt", "second");
			AtomicReference<JSONObject> one = new AtomicReference<>(), two = new AtomicReference<>();

			// Only a success is stored, so the await ends only after a JSON reply with errorCode
			// 1.
			AsyncHttpUtil.sendFile(url, a, (u, response, errorCode) -> one.set(errorCode == 1 ? response : null));
			await(() -> one.get() != null);
			assertEquals("[\"a.txt:first\"]", one.get().getJSONArray("files").toString());

			// Unlike sendFile, this call takes a Context and a list, and both parts must arrive in
			// list order.
			AsyncHttpUtil.sendFiles(RuntimeEnvironment.getApplication(), url, Arrays.asList(a, b),
					(u, response, errorCode) -> two.set(errorCode == 1 ? response : null));
			await(() -> two.get() != null);
			assertEquals("[\"a.txt:first\",\"b.txt:second\"]", two.get().getJSONArray("files").toString());
		} finally {
			upload.stop(0);
		}
	}

	@Test
	public void anUnreadableReplyOrAFailedUploadIsReportedOnceAsAFailure() throws Exception {
		HttpServer text = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		text.createContext("/", x -> {
			// The reply is the plain text OK, not JSON, so the request must be reported as a
			// failure.
			x.sendResponseHeaders(200, 2);
			x.getResponseBody().write("OK".getBytes(StandardCharsets.UTF_8));
			x.close();
		});
		text.start();
		String url = "http://127.0.0.1:" + text.getAddress().getPort() + "/upload";
		List<String> calls = new ArrayList<>();
		IApiCallBack record = (u, response, errorCode) -> calls.add(errorCode + " " + response);
		try {
			AsyncHttpUtil.requestFunction(RuntimeEnvironment.getApplication(), url, null, record);
			// Waits for the pending asynchronous reply before the server is stopped.
			awaitReplies();
		} finally {
			text.stop(0);
		}
		// nothing listens at the address now
		File a = file("a.txt", "first");
		// The same address now refuses connections, which each upload call must also report as a
		// failure.
		AsyncHttpUtil.sendFile(url, a, record);
		awaitReplies();
		AsyncHttpUtil.sendFiles(RuntimeEnvironment.getApplication(), url, Arrays.asList(a), record);
		awaitReplies();
		// Exactly three entries prove each call reported once. "{}" is how an empty JSONObject
		// prints.
		assertEquals(Arrays.asList("-1 {}", "-1 {}", "-1 {}"), calls);
	}

	private static File file(String name, String text) throws Exception {
		// Files go in the app's cache directory, so each test overwrites the same names rather
		// than piling up new ones.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}
}
