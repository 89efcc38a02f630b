/*
 * Builds the fixed menu rows shown on three screens, each row a MainRowModel of a localized title,
 * a description and a drawable id read from resources. Each call creates a new list, so callers
 * may add or remove rows without affecting later calls.
 */
package com.ixdetro.shamimsalamat.tools.utils;

import android.content.Context;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.model.row.MainRowModel;

import java.util.ArrayList;
import java.util.List;

public class StaticData {

    /**
     * Four rows in a fixed order: health finder, drug finder, health document, lottery score.
     */
    public static List<MainRowModel> getMainRecyclerViewStaticData(Context context) {
        List<MainRowModel> data = new ArrayList<>();
        // Strings resolve in the context's current locale at call time, so rows built before a
        // language change keep the old text.
        data.add(new MainRowModel(context.getString(R.string.health_finder), context.getString(R.string.health_finder_desc), R.drawable.health_finder));
        data.add(new MainRowModel(context.getString(R.string.drug_finder), context.getString(R.string.drug_finder_desc), R.drawable.prescription_finder));
        data.add(new MainRowModel(context.getString(R.string.health_document), context.getString(R.string.health_document_desc), R.drawable.health_doc));
        data.add(new MainRowModel(context.getString(R.string.score_in_lottery), context.getString(R.string.score_in_lottery_desc), R.drawable.lottery));

        return data;
    }

    /**
     * Three rows: pharmacy, hospital and medical lab finders, in that order.
     */
    public static List<MainRowModel> generateHealthCenterStaticData(Context context) {
        List<MainRowModel> data = new ArrayList<>();
        data.add(new MainRowModel(context.getString(R.string.pharmacy_finder), context.getString(R.string._pharmacy_finder_desc), R.drawable.pharmacy_finder));
        data.add(new MainRowModel(context.getString(R.string.hospital_finder), context.getString(R.string.hospital_finder_desc), R.drawable.hospital_finder));
        data.add(new MainRowModel(context.getString(R.string.medical_lab_finder), context.getString(R.string.medical_lab_finder_desc), R.drawable.pharmacy_lab_finder));

        return data;
    }

    /**
     * Three rows: my drugs, PHR and report; list position follows insertion order.
     */
    public static List<MainRowModel> generateHealthDocStaticData(Context context) {
        ArrayList<MainRowModel> data = new ArrayList<>();
        data.add(new MainRowModel(context.getString(R.string.my_drugs), context.getString(R.string.my_drugs_desc), R.drawable.my_prescriptions));
        data.add(new MainRowModel(context.getString(R.string.phr), context.getString(R.string.phr_desc), R.drawable.phr));
        data.add(new MainRowModel(context.getString(R.string.report), context.getString(R.string.report_desc), R.drawable.health_finder));

        return data;
    }

}
