/*
 * Reflection nulls the static field named instance in TableDatabase and MyPreferences so their
 * getInstance builds anew, and the Globe login fields are cleared; if such a field is renamed,
 * setUp throws.
 */
package com.galtevio.table;

import com.galtevio.table.model.Globe;
import com.galtevio.table.model.TableDatabase;
import com.galtevio.table.tools.MyPreferences;

import java.lang.reflect.Field;

/** The app's static singletons outlive a test in Robolectric's sandbox: each test clears them first. */
class Singletons {

	static void reset() throws Exception {
		for (Class<?> c : new Class<?>[] { TableDatabase.class, MyPreferences.class }) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		Globe.sId = Globe.sName = Globe.sClassName = null;
	}
}
