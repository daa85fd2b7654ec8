/*
 * Base fragment with helpers that read editor option lists from a raw JSON resource and colour
 * lists from a typed array resource. getOptionsData parses the whole resource on every call and
 * maps each icon name to a drawable id. getColorsList copies each colour out of the array and then
 * recycles the array.
 */
package com.bratero.lovephotoframes.Fragments;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratero.lovephotoframes.Models.MainOptionsModel;
import com.bratero.lovephotoframes.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class ParentFragment extends Fragment {

    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    /**
     * Reads the options of one category from edit_options_data. Each icon is a drawable name; an
     * unknown category gives an empty list.
     */
    public ArrayList<MainOptionsModel> getOptionsData(Context context, String category) {
        ArrayList<MainOptionsModel> options = new ArrayList<>();
        try {
            InputStream inputStream = context.getResources().openRawResource(R.raw.edit_options_data);
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // resource as one token.
            Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
            JSONArray items = new JSONObject(scanner.next()).optJSONArray(category);
            scanner.close();
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    // getIdentifier returns 0 when no drawable has that name, so a misspelt icon
                    // gives an item with icon 0 rather than an error.
                    int icon = context.getResources().getIdentifier(item.getString("icon"), "drawable", context.getPackageName());
                    options.add(new MainOptionsModel(item.getString("title"), icon));
                }
            }
        } catch (JSONException e) {
            // A malformed file, or an item without title or icon, stops the loop; the items read
            // before it are still returned.
            e.printStackTrace();
        }
        return options;
    }

    public List<Integer> getColorsList(int arrayRes) {
        List<Integer> colors = new ArrayList<>();
        TypedArray typedArray = getResources().obtainTypedArray(arrayRes);
        for (int i = 0; i < typedArray.length(); i++) {
            // An index with no defined value gives the default 0.
            colors.add(typedArray.getColor(i, 0));
        }
        // recycle hands the TypedArray back for reuse, so it must not be read after this line.
        typedArray.recycle();
        return colors;
    }
}
