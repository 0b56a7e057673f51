/*
 * Robolectric tests that call the two database singletons directly, without screens:
 * ProfileDatabase for saved cards, and BusinessCardDatabase for group tables such as the VIP one.
 * Each test resets the singletons and then uses the application context.
 */
package com.fennodor.millerapp.millerbcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactCard;
import app.model.ContactListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private Context context;

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
        context = RuntimeEnvironment.getApplication();
    }

    static ContactCard card(String name, String phone) {
        return new ContactCard(name, "Engineer", "Acme", phone, name.toLowerCase().replace(' ', '.') + "@acme.test",
                null, "acme.test", "", "", "1 Main St", "", "", "");
    }

    @Test
    public void profileDatabaseStoresAndReadsBackACard() {
        ProfileDatabase db = ProfileDatabase.getInstance(context);
        assertTrue(db.insertCard(card("Ada Lovelace", "+1 555 0100")));
        assertTrue(db.insertCard(card("Bob Stone", "+1 555 0101")));

        // getLastId gives the id of the second insert, so the card read back is the second one.
        int id = db.getLastId();
        ContactCard stored = db.getCard(id);
        assertEquals("Bob Stone", stored.getName());
        assertEquals("+1 555 0101", stored.getPrimaryContactNumber());

        ContactListItem item = db.getProfile(id);
        assertEquals("Acme", item.getCompany());
        // Both inserted cards are listed.
        assertEquals(2, db.getAllProfiles(context).size());

        assertTrue(db.deleteProfile(id));
        assertEquals(1, db.getAllProfiles(context).size());
    }

    @Test
    public void businessCardDatabaseCopiesItsAssetAndKeepsGroupRows() {
        BusinessCardDatabase db = BusinessCardDatabase.getInstance(context);
        // The group tables are created before the first VIP insert.
        db.ensureTablesExist();
        assertTrue(db.insertVipContact(card("Ada Lovelace", "+1 555 0100"), 7));
        // The exists check takes the id as a string, while insert and lookup take an int.
        assertTrue(db.isVipContactExists("7"));
        assertEquals("Ada Lovelace", db.getVipContactById(7).getName());
        // the same id twice keeps the first row (the primary key refuses the second)
        assertFalse(db.insertVipContact(card("Other", "1"), 7));
        assertEquals("Ada Lovelace", db.getVipContactById(7).getName());
        assertTrue(db.deleteVipContact(7));
        assertFalse(db.isVipContactExists("7"));
        // a copy without the groups table gets it back, and the other checks still run
        db.getWritableDatabase().execSQL("drop table groupsnames");
        db.ensureTablesExist();
        assertTrue(db.tableExists("groupsnames"));
    }
}
