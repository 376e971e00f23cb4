/*
 * Wraps the system clipboard: copy puts text on it as an unlabeled plain-text clip, and paste
 * reads back the first item.
 */
package com.xy.yht.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板
 */
public class ClipboardManagerUtil {

	public static void copy(String content, Context context) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setPrimaryClip(ClipData.newPlainText(null, content));
	}

	public static String paste(Context context) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = cmb.getPrimaryClip();
		// A missing or empty clip yields an empty string rather than null.
		if (clip == null || clip.getItemCount() == 0) {
			return "";
		}
		// coerceToText turns a non-text item into text, and surrounding whitespace is trimmed.
		return clip.getItemAt(0).coerceToText(context).toString().trim();
	}
}
