/*
 * Checks that ConfigRead parses asset property files: timeouts given in seconds, an address split
 * into host and port, and numbered bean classes, with each parse starting again from defaults.
 */
package com.base.library.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.xy.yht.bean.RWZBean;
import com.xy.yht.bean.user.UserBean;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigReadTest {

	@Test
	public void readsSecondsAsMillisHostAndPortAndTheClassListsAFreshPerFile() throws Exception {
		// The database-class entries skip index 3, and the expected list stops at RWZBean, so an
		// entry past a gap is expected not to be read.
		ConfigRead config = over(
				"full.properties", "address=api.test:9001\ntimeout-file=7\ndatabase-class-package=com.xy.yht.bean\n"
						+ "database-class.1=user.UserBean\ndatabase-class.2=RWZBean\ndatabase-class.4=ad.AdBean\n",
				"bare.properties", "address=other.test:80\n");
		config.parsingConfig("full.properties");
		// timeout-file=7 is read as 7 seconds, or 7000 ms, while the absent timeout-data falls
		// back to 100000.
		assertEquals(7000, config.getTimeoutFile());
		assertEquals(100000, config.getTimeoutData());
		assertEquals("api.test", config.getIp());
		assertEquals(9001, config.getPort());
		assertEquals(Arrays.asList(UserBean.class, RWZBean.class), config.getDatabaseClass());

		config.parsingConfig("bare.properties");
		// bare.properties sets no timeout or classes, so values from the first file must not
		// linger.
		assertEquals(100000, config.getTimeoutFile());
		assertEquals(80, config.getPort());
		assertEquals(Collections.emptyList(), config.getDatabaseClass());
	}

	/** A ConfigRead over a context whose assets hold the given files (name, text, ...). */
	private static ConfigRead over(String... files) throws Exception {
		// Builds a throwaway zip with each file under assets/, the layout an APK uses, so an
		// AssetManager can load it.
		File apk = File.createTempFile("assets", ".apk");
		apk.deleteOnExit();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			// Arguments come in name, text pairs.
			for (int i = 0; i < files.length; i += 2) {
				zip.putNextEntry(new ZipEntry("assets/" + files[i]));
				zip.write(files[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
		AssetManager assets = AssetManager.class.newInstance();
		assets.addAssetPath(apk.getPath());
		Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		};
		// The constructor is opened by reflection so the test can pass its own context.
		Constructor<ConfigRead> c = ConfigRead.class.getDeclaredConstructor(Context.class);
		c.setAccessible(true);
		return c.newInstance(context);
	}
}
