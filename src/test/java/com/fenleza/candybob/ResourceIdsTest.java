/*
 * Reflects over the nested classes of both R classes. For each field whose type and name are found
 * in the packaged resources under com.fenleza.candybob, it checks that the field's id equals the
 * packaged id and maps back to the same full name.
 */
package com.fenleza.candybob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The hand-written R classes and the packaged resources must agree on every id that ships. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest
{
	@Test
	public void everyShippedResourceKeepsTheIdOfBothRClasses() throws Exception
	{
		final Resources res = RuntimeEnvironment.getApplication().getResources();
		int shipped = 0;
		for (Class<?> r : new Class<?>[] { R.class, com.jallelix.games.R.class })
			for (Class<?> type : r.getDeclaredClasses())
				for (Field field : type.getFields())
				{
					final int id = field.getInt(null);
					final String name = field.getName(), typeName = type.getSimpleName();
					final int packaged = res.getIdentifier(name, typeName, "com.fenleza.candybob");
					// Zero means no packaged resource has that type and name; such fields are
					// skipped, not failed.
					if (packaged == 0)
						continue;
					assertEquals(typeName + "/" + name, id, packaged);
					assertEquals("com.fenleza.candybob:" + typeName + "/" + name, res.getResourceName(id));
					shipped++;
				}
		// Requiring more than 100 matches keeps the test from passing when nothing matched at all.
		assertTrue(shipped > 100);
	}
}
