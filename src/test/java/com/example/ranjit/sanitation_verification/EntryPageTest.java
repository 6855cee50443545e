/*
 * Checks the online entry page: its panchayat spinner loads in the background, and choosing a
 * panchayat refills the village spinner.
 */
package com.example.ranjit.sanitation_verification;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import org.junit.Test;

public class EntryPageTest extends AppTest {

    @Test
    public void choosingAPanchayatListsItsVillages() {
        login("crp", "Danapur");
        entry_page e = open(entry_page.class);
        Spinner gp = e.findViewById(R.id.cmb_entry_page_panchayat);
        // The adapter is set once the background load ends.
        waitFor(() -> gp.getAdapter() != null);
        EntryOfflineTest.select(e, R.id.cmb_entry_page_panchayat, 2);
        assertEquals("Sadikpur", gp.getSelectedItem());
        Spinner vill = e.findViewById(R.id.cmb_entry_page_village);
        waitFor(() -> vill.getAdapter() != null);
        // Choosing "Sadikpur" gives a village list of two items, with "Sadikpur" at index 1.
        assertEquals(2, vill.getAdapter().getCount());
        assertEquals("Sadikpur", vill.getAdapter().getItem(1));
    }
}
