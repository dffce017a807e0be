/*
 * Robolectric tests that open the Purchase screen from Profile's cart button, tap Subscribe, and
 * then check the subscription status on Purchase and on a newly started Profile. The helpers from
 * Screens start each activity, follow the Intent an activity launched, and run the main looper
 * after every tap. The first test uses StoreBilling as shown, which answers false. The second test
 * replaces StoreBilling.purchase with PaidStore's method through a Robolectric shadow, so the same
 * flow ends with a paid answer.
 */
package com.syrenix.sitereport;

import static com.syrenix.sitereport.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syrenix.sitereport.store.StoreBilling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * Goes the user's way: Profile starts, its cart button is tapped, and the Intent Profile
     * launched is started, which must be a Purchase or the cast fails.
     */
    private static Purchase openFromProfile() {
        Profile profile = start(Profile.class, new Intent());
        click(profile.findViewById(R.id.fabCart));
        return (Purchase) follow(profile);
    }

    private static String status(android.app.Activity screen) {
        return ((TextView) screen.findViewById(R.id.tvStatus)).getText().toString();
    }

    @Test
    public void theStoreStandInAnswersUnpaidSoNothingIsUnlocked() {
        Purchase purchase = openFromProfile();
        assertEquals("Subscription is NOT ACTIVE", status(purchase));

        click(purchase.findViewById(R.id.btnSubscribe));

        assertTrue(shows(purchase, "The subscription was not paid."));
        assertEquals("Subscription is NOT ACTIVE", status(purchase));
        // A new Profile is started so the check covers what a newly created screen reads, not the
        // Purchase screen's own fields.
        Profile profile = start(Profile.class, new Intent());
        assertEquals("Subscription is NOT ACTIVE", status(profile));
        // Without an active subscription the save button must not be shown.
        assertNotEquals(View.VISIBLE, profile.findViewById(R.id.fabSave).getVisibility());
    }

    /** Test code only: a store that answers paid. */
    @Implements(StoreBilling.class)
    public static class PaidStore {
        /**
         * Robolectric runs this in place of StoreBilling.purchase for any product name, so every
         * purchase comes back paid.
         */
        @Implementation
        public boolean purchase(String product) {
            return true;
        }
    }

    /**
     * The store package is instrumented so that the shadow takes effect on StoreBilling.
     */
    @Test
    @Config(shadows = PaidStore.class, instrumentedPackages = "com.syrenix.sitereport.store")
    public void aPaidAnswerActivatesTheSubscriptionWhereProfileReadsIt() {
        Purchase purchase = openFromProfile();

        click(purchase.findViewById(R.id.btnSubscribe));

        assertEquals("Subscription is ACTIVE", status(purchase));
        Profile profile = start(Profile.class, new Intent());
        assertEquals("Subscription is ACTIVE", status(profile));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.fabSave).getVisibility());
    }
}
