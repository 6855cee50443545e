/*
 * Lists the offline entries still waiting to be synced. With none saved the screen shows a
 * message; of three saved rows, the one with Sync_Data "1" is left out.
 */
package com.example.ranjit.sanitation_verification;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class DataInMobileTest extends AppTest {

    @Test
    public void listsOnlyTheRowsNotYetSynced() {
        after_login_menu_page menu = EntryOfflineTest.menu();
        click(menu, R.id.btn_after_login_menu_page_show_avl_data_mob);
        next(menu, available_data_in_mobile.class);
        assertEquals("आपके मोबाइल में कोई डाटा नहीं है।", message());

        EntryOfflineTest.row("PT0001", "Yes", "0");
        EntryOfflineTest.row("PT0002", "Yes", "1");
        EntryOfflineTest.row("PT0003", "No", "0");
        click(menu, R.id.btn_after_login_menu_page_show_avl_data_mob);
        // Each row shows the location fields and the id, followed by the beneficiary and husband
        // names from the downloaded family table.
        assertEquals(List.of("Kothwan|Kothwan|Ward 1|PT0001|Sunita Devi|Ramesh Paswan|", "Kothwan|Kothwan|Ward 2|PT0003|Geeta Devi|Suresh Yadav|"),
                rows(next(menu, available_data_in_mobile.class), R.id.lst_avl_data_in_mob_list));
    }
}
