/*
 * Checks the download record table through RWZDBHelper, starting from four records with statuses 0
 * to 3. It covers which records getByStatus returns and a status change found by local path. It
 * also covers replacement when an ID is inserted again, and deletion that removes only started
 * records.
 */
package com.xy.yht.db;

import static org.junit.Assert.assertEquals;

import com.base.library.utils.json.GsonUtil;
import com.xy.yht.AppTestBase;
import com.xy.yht.bean.RWZBean;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RWZDBHelperTest extends AppTestBase {

	@Test
	public void recordsAreFoundByStatusMarkedByPathReplacedByIdAndOnlyStartedOnesDeleted() throws Exception {
		RWZDBHelper db = RWZDBHelper.getInstance(RuntimeEnvironment.getApplication());
		for (int status = 0; status < 4; status++) {
			db.insertAuser(bean(status + 1, status)); // IDs 1-4: not downloaded, downloading, downloaded, started
		}
		// Only records with status 2 or 3 come back, which here means IDs 3 and 4.
		assertEquals(ids(3, 4), ids(db.getByStatus()));
		assertEquals(1, db.updateByPath("/yht/2.apk", 2));
		assertEquals(ids(2, 3, 4), ids(db.getByStatus()));

		db.insertAuser(bean(2, 1)); // downloaded again: replaces its own record only
		assertEquals(4, db.getAllList().size());
		assertEquals(1, db.getAuserById(2).getStatus());

		// ID 3 has status 2, so it is kept and 0 rows are reported. ID 4 has status 3 and is
		// removed.
		assertEquals(0, db.deleteBean(3));
		assertEquals(1, db.deleteBean(4));
		assertEquals(ids(1, 2, 3), ids(db.getAllList()));
	}

	private static RWZBean bean(int id, int status) {
		RWZBean bean = GsonUtil.changeGsonToBean("{\"ID\":" + id + ",\"Packet\":\"com.demo.p" + id + "\"}", RWZBean.class);
		bean.setStatus(status);
		bean.setLocalUrl("/yht/" + id + ".apk");
		return bean;
	}

	private static Set<Integer> ids(Integer... ids) {
		// Comparing sets ignores the order in which the rows come back.
		return new TreeSet<>(Arrays.asList(ids));
	}

	private static Set<Integer> ids(List<RWZBean> beans) {
		Set<Integer> ids = new TreeSet<>();
		for (RWZBean bean : beans) {
			ids.add(bean.getID());
		}
		return ids;
	}
}
