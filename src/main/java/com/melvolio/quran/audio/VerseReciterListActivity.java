/*
 * Shows a list of three reciters and opens VerseAudioListActivity for the one tapped. onCreate
 * inflates the layout and then calls initUI, which attaches this activity as the click listener on
 * each row, applies a script font to the title and starts a banner ad load. Each tap first writes
 * the static reciterName and reciterAlias fields. It then starts the next screen with three
 * extras: the translation column key, a display name and an image name.
 */
package com.melvolio.quran.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.utils.AdUtils;
import com.utils.Constants;

public class VerseReciterListActivity extends Activity implements View.OnClickListener {
    Context context;

    RelativeLayout rlSudais, rlMaher, rlJaber;
    TextView txtTitle;

    AdView bannaerAdView;

    /**
     * These are static, so they keep the values set by the last tap after this activity is gone;
     * every branch of onClick writes the same value to both.
     */
    public static String reciterName;
    public static String reciterAlias;


    /**
     * A static typeface that is created again on every initUI call, so the field holds the one
     * loaded most recently.
     */
    public static Typeface fontFrench;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verse_reciter_list);


        // initUI must run after setContentView, or every findViewById call returns null and
        // setting the listeners throws.
        initUI();
    }

    private void initUI() {
        rlMaher = (RelativeLayout) findViewById(R.id.rlMaher);
        rlMaher.setOnClickListener(this);
        rlSudais = (RelativeLayout) findViewById(R.id.rlSudais);
        rlSudais.setOnClickListener(this);
        rlJaber = (RelativeLayout) findViewById(R.id.rlJaber);
        rlJaber.setOnClickListener(this);

        txtTitle = (TextView) findViewById(R.id.txtTitle);

        fontFrench = Typeface.createFromAsset(getAssets(), "fonts/ufonts.com_french-script-mt.ttf");
        txtTitle.setTypeface(fontFrench);

        bannaerAdView = (AdView) findViewById(R.id.adView);
        // showBannerAd hides the view and shows it again only when an ad arrives, so the layout
        // has no empty ad space while the ad loads.
        AdUtils.showBannerAd(bannaerAdView, VerseReciterListActivity.this);

    }

    @Override
    public void onClick(View v) {
        // The three branches differ only in the displayed reciter name and the image name; the
        // meaning column extra is always the English column.
        if (v.getId() == R.id.rlMaher) {
            VerseReciterListActivity.reciterAlias = "english";
            VerseReciterListActivity.reciterName = "english";
            Intent intent = new Intent(VerseReciterListActivity.this, VerseAudioListActivity.class);
            intent.putExtra(Constants.meaning_column_name_tag, Constants.meaning_eng_column_name);
            intent.putExtra("reciterName", "Maher al-Muaiqly");
            // The image is passed as a name string, not a resource id, so the receiving screen has
            // to resolve it itself.
            intent.putExtra("reciterImage", "huzur_28");
            startActivity(intent);

        } else if (v.getId() == R.id.rlSudais) {
            VerseReciterListActivity.reciterAlias = "english";
            VerseReciterListActivity.reciterName = "english";
            Intent intent = new Intent(VerseReciterListActivity.this, VerseAudioListActivity.class);
            intent.putExtra(Constants.meaning_column_name_tag, Constants.meaning_eng_column_name);
            intent.putExtra("reciterName", "Abdur-Rahman as-Sudais");
            intent.putExtra("reciterImage", "huzur_12");
            startActivity(intent);

        } else if (v.getId() == R.id.rlJaber) {
            VerseReciterListActivity.reciterAlias = "english";
            VerseReciterListActivity.reciterName = "english";
            Intent intent = new Intent(VerseReciterListActivity.this, VerseAudioListActivity.class);
            intent.putExtra(Constants.meaning_column_name_tag, Constants.meaning_eng_column_name);
            intent.putExtra("reciterName", "Ali Jaber");
            intent.putExtra("reciterImage", "huzur_6");
            startActivity(intent);
        }
    }
}
