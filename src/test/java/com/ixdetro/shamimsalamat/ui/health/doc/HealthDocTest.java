package com.ixdetro.shamimsalamat.ui.health.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.ServerTest;
import com.ixdetro.shamimsalamat.tools.utils.SPUtils;
import com.ixdetro.shamimsalamat.ui.health.doc.activity.HealthDocActivity;
import com.ixdetro.shamimsalamat.ui.health.doc.fragment.advice.MedicalAdviceFragment;
import com.ixdetro.shamimsalamat.ui.health.doc.fragment.drug.DrugDetailFragment;
import com.ixdetro.shamimsalamat.ui.health.doc.fragment.drug.DrugListFragment;
import com.ixdetro.shamimsalamat.ui.health.doc.fragment.prescription.PrescriptionDetailFragment;
import com.ixdetro.shamimsalamat.ui.health.doc.fragment.prescription.PrescriptionListFragment;
import com.ixdetro.shamimsalamat.ui.home.activity.HomeActivity;
import com.ixdetro.shamimsalamat.ui.map.MapActivity;
import com.ixdetro.shamimsalamat.ui.report.fragment.FeedBackFragment;
import com.ixdetro.shamimsalamat.ui.vas.VasDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HealthDocTest extends ServerTest {

    private HealthDocActivity doc;

    /**
     * Looks at the screen now in the fragment container of the activity.
     */
    private Fragment top() {
        return doc.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private String text(int id) {
        return ((TextView) top().getView().findViewById(id)).getText().toString();
    }

    /**
     * Back pops on the main looper, so the looper is idled before the next look at the screen.
     */
    private void back() {
        doc.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home's third row starts the health document; its first row lists the prescriptions. */
    private RecyclerView openPrescriptions() throws Exception {
        // Stores the profile before home is opened.
        SPUtils.saveProfile(RuntimeEnvironment.getApplication(), "{\"name\":\"Test\"}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap((RecyclerView) home.findViewById(R.id._mainRecyclerView), 2);
        Intent started = shadowOf(home).getNextStartedActivity();
        doc = Robolectric.buildActivity(HealthDocActivity.class, started).setup().get();
        // The first row of the health document opens the prescription list.
        tap((RecyclerView) top().getView().findViewById(R.id.recyclerView), 0);
        assertTrue(top() instanceof PrescriptionListFragment);
        final RecyclerView list = top().getView().findViewById(R.id.prescriptionListRecyclerView);
        // The list fills asynchronously; the server returns two prescriptions.
        await(() -> list.getAdapter().getItemCount() == 2);
        return list;
    }

    private void openPrescription(int position) throws Exception {
        tap(openPrescriptions(), position);
        assertTrue(top() instanceof PrescriptionDetailFragment);
        // The detail loads asynchronously; a patient name means it has arrived.
        await(() -> !text(R.id.patient_name).isEmpty());
    }

    @Test
    public void prescriptionShowsItsDetailAndAsksForAReviewUntilOneIsSent() throws Exception {
        RecyclerView list = openPrescriptions();
        View second = row(list, 1);
        assertEquals("TR-1002", ((TextView) second.findViewById(R.id.tracking_code)).getText().toString());
        assertEquals("Razi Pharmacy", ((TextView) second.findViewById(R.id.pharmacy_name)).getText().toString());
        // Costs are shown with thousands separators.
        assertEquals("3,150", ((TextView) second.findViewById(R.id.cost)).getText().toString());
        tap(list, 1);
        await(() -> !text(R.id.patient_name).isEmpty());
        assertEquals("Sara Karimi", text(R.id.patient_name));
        assertEquals("Female", text(R.id.patient_gender));
        assertEquals("Dr. Moradi", text(R.id.doctor_name));
        assertEquals("Razi Pharmacy", text(R.id.pharmacy_name));
        assertEquals("2018-03-09", text(R.id.sending_date));
        assertEquals("3,150", text(R.id.payable_by_patient));
        // Subscribed, so no subscription dialog is offered.
        assertNull(doc.getSupportFragmentManager().findFragmentByTag("VasDialog"));

        // leaving an unreviewed prescription opens the report form for it
        back();
        assertTrue(top() instanceof FeedBackFragment);
        assertEquals("Razi Pharmacy", text(R.id.pharmacy_name));
        ((RatingBar) top().getView().findViewById(R.id.ratingBar)).setRating(4);
        // Sending the report finishes the activity and posts both codes and the rating to
        // /feedback.
        top().getView().findViewById(R.id.confirm).performClick();
        await(() -> doc.isFinishing());
        String sent = server.bodies("/feedback").get(0);
        assertTrue(sent, sent.contains("\"prescriptionCode\":\"TR-1002\"") && sent.contains("\"pharmacyCode\":\"PH-02\"")
                && sent.contains("\"rating\":4"));

        // Opened again in a new activity, the prescription now has a review, so back returns to
        // the list.
        openPrescription(1);
        back();
        assertTrue(top() instanceof PrescriptionListFragment);
        assertEquals("Prescriptions", doc.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void drugsOfAPrescriptionOpenTheirDetail() throws Exception {
        openPrescription(1);
        top().getView().findViewById(R.id.drug_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof DrugListFragment);
        RecyclerView drugs = top().getView().findViewById(R.id.recyclerView);
        assertEquals(2, drugs.getAdapter().getItemCount());
        assertEquals("Paracetamol syrup", ((TextView) row(drugs, 0).findViewById(R.id.drug_name)).getText().toString());

        tap(drugs, 1);
        assertTrue(top() instanceof DrugDetailFragment);
        assertEquals("Cetirizine drops", text(R.id.drug_name));
        assertEquals("3344556677", text(R.id.drug_code));
        assertEquals("1", text(R.id.drug_count));
        assertEquals("5 drops daily", text(R.id.drug_usage_guide));
        assertEquals("1,800", text(R.id.drug_cost_paid));
        // the screen's arguments are parcelled when its state is kept
        top().getArguments().writeToParcel(Parcel.obtain(), 0);

        back();
        assertEquals("Drug list", doc.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void drugAndAdviceButtonsWaitForThePrescription() throws Exception {
        RecyclerView list = openPrescriptions();
        // Inside the lock on server, both buttons are pressed before the prescription has arrived;
        // neither may leave the detail screen.
        synchronized (server) {
            tap(list, 1);
            top().getView().findViewById(R.id.drug_list).performClick();
            top().getView().findViewById(R.id.medical_advice_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(top() instanceof PrescriptionDetailFragment);
        }
        // Once the prescription has loaded, the same button opens the drug list.
        await(() -> !text(R.id.patient_name).isEmpty());
        top().getView().findViewById(R.id.drug_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof DrugListFragment);
    }

    @Test
    public void medicalAdviceShowsARowPerDrug() throws Exception {
        openPrescription(1);
        top().getView().findViewById(R.id.medical_advice_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof MedicalAdviceFragment);
        final LinearLayout rows = top().getView().findViewById(R.id.mainLayout);
        // There is one row per drug, with the name first and the advice third.
        await(() -> rows.getChildCount() == 2);
        LinearLayout second = (LinearLayout) rows.getChildAt(1);
        assertEquals("Cetirizine", ((TextView) second.getChildAt(0)).getText().toString());
        assertEquals("May cause drowsiness.", ((TextView) second.getChildAt(2)).getText().toString());
        // Advice is fetched once, by the advice code of the prescription.
        assertEquals(1, server.bodies("/parvande-salamat/medical-advice/MA-1002").size());
    }

    @Test
    public void unsubscribedUserIsOfferedTheServiceOverTheList() throws Exception {
        server.setSubscribed(false);
        openPrescriptions();
        VasDialog vas = (VasDialog) doc.getSupportFragmentManager().findFragmentByTag("VasDialog");
        assertEquals("Prescription finder subscription", ((TextView) vas.getView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void pharmacyRowOpensTheMapOfPharmacies() throws Exception {
        // Opened directly, without an intent from home.
        doc = Robolectric.buildActivity(HealthDocActivity.class).setup().get();
        tap((RecyclerView) top().getView().findViewById(R.id.recyclerView), 2);
        Intent map = shadowOf(doc).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The pharmacy row starts the map with PartyType Pharmacy.
        assertEquals("Pharmacy", map.getStringExtra("PartyType"));
    }
}
