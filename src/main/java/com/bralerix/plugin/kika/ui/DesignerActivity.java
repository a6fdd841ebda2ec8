/*
 * Shows one designer's name and the names of that designer's themes. newIntent puts the Designer
 * in the intent as a parcelled extra, and onCreate reads it, shows its name and asks the content
 * server for the designer's themes by key. When the answer comes, a plain text list is filled. The
 * fetched Theme list is kept in the same order as the adapter rows, so the position of a tapped
 * row picks the matching theme for the detail screen, which also gets the designer.
 */
package com.bralerix.plugin.kika.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralerix.plugin.R;
import com.bralerix.plugin.kika.model.app.Designer;
import com.bralerix.plugin.kika.model.app.ResultData;
import com.bralerix.plugin.kika.model.app.Theme;
import com.bralerix.plugin.kika.model.app.ThemeList;
import com.bralerix.plugin.kika.request.RequestManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/** A designer's page: the name, and a row for each theme of the designer, opening its detail. */
public class DesignerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String KEY_DESIGNER = "key_designer";
    private Designer mDesigner;
    private List<Theme> mThemes;

    public static Intent newIntent(Context context, Designer designer) {
        Intent intent = new Intent(context, DesignerActivity.class);
        intent.putExtra(KEY_DESIGNER, designer);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designer);
        // The extra must be present: an intent not built by newIntent leaves mDesigner null, and
        // the next line then throws.
        mDesigner = getIntent().getParcelableExtra(KEY_DESIGNER);
        ((TextView) findViewById(R.id.text_author)).setText(mDesigner.name);
        final ListView listThemes = findViewById(R.id.list_themes);
        listThemes.setOnItemClickListener(this);
        Call<ResultData<ThemeList>> call = RequestManager.getInstance().api().fetchThemesOfDesigner(mDesigner.key);
        call.enqueue(new RequestManager.Callback<ResultData<ThemeList>>() {
            @Override
            public void success(Response<ResultData<ThemeList>> response, ResultData<ThemeList> result) {
                // mThemes and the adapter are filled in the same order, so row n shows the name of
                // mThemes.get(n), which onItemClick relies on.
                mThemes = result.data.themes;
                ArrayAdapter<String> adapter = new ArrayAdapter<>(DesignerActivity.this, android.R.layout.simple_list_item_1);
                for (Theme theme : mThemes) {
                    adapter.add(theme.name);
                }
                listThemes.setAdapter(adapter);
            }
        });
        // Registered with BaseActivity, so leaving the screen cancels the fetch before success can
        // touch its views.
        addRequest(call);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(ThemeDetailActivity.newIntent(this, mThemes.get(position), mDesigner));
    }
}
