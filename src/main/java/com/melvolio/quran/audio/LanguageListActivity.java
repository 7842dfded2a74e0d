/*
 * Lists nine translation languages as tappable rows under a title drawn in a script font from the
 * app assets, with a banner ad below. onCreate gets the preferences editor before initUI binds the
 * rows, so the editor is ready before any tap arrives. A tap records the chosen translation column
 * in two places: as an intent extra for TranslationAudioListActivity and in the preferences. It
 * then writes the reciter alias and name pair to the default shared preferences.
 */
package com.melvolio.quran.audio;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.utils.AdUtils;
import com.utils.Constants;
import com.utils.Utils;

public class LanguageListActivity extends Activity implements View.OnClickListener{
    /**
     * The Turkish and Hindi fields are bound to the rlTurkish and rlIndian view ids, and those are
     * the ids onClick tests.
     */
    RelativeLayout rlEnglish, rlIndonesian, rlBangla, rlUrdu, rlSpanish, rlFrench, rlMalay, rlTurkey, rlHindi;

    AdView bannaerAdView;

    TextView txtTitle;

    /**
     * Public and static, so other classes can reuse the loaded font; it is loaded again each time
     * initUI runs.
     */
    public static Typeface fontFrench;
    /**
     * Static, so they keep the most recent selection across instances of this activity and stay
     * null until the first tap.
     */
    public static String reciterName, reciterAlias;
    /**
     * Set in onCreate, and every branch of onClick commits through it, so a click cannot arrive
     * before it exists.
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_list);
        // Must come after setContentView, because initUI looks up views that exist only once the
        // layout is inflated.
        editor = Utils.getMySharedPreferencesEditor(this);
        initUI();
    }

    private void initUI() {

        rlEnglish = (RelativeLayout) findViewById(R.id.rlEnglish);
        rlEnglish.setOnClickListener(this);
        rlIndonesian = (RelativeLayout) findViewById(R.id.rlIndonesian);
        rlIndonesian.setOnClickListener(this);

        rlBangla = (RelativeLayout) findViewById(R.id.rlBangla);
        rlBangla.setOnClickListener(this);
        rlUrdu = (RelativeLayout) findViewById(R.id.rlUrdu);
        rlUrdu.setOnClickListener(this);

        rlSpanish = (RelativeLayout) findViewById(R.id.rlSpanish);
        rlSpanish.setOnClickListener(this);
        rlFrench = (RelativeLayout) findViewById(R.id.rlFrench);
        rlFrench.setOnClickListener(this);

        rlMalay = (RelativeLayout) findViewById(R.id.rlMalay);
        rlMalay.setOnClickListener(this);
        rlTurkey = (RelativeLayout) findViewById(R.id.rlTurkish);
        rlTurkey.setOnClickListener(this);

        rlHindi = (RelativeLayout) findViewById(R.id.rlIndian);
        rlHindi.setOnClickListener(this);

        txtTitle = (TextView)findViewById(R.id.txtTitle);
        // Reads the font file from the APK assets on every creation of the activity.
        fontFrench = Typeface.createFromAsset(getAssets(), "fonts/ufonts.com_french-script-mt.ttf");
        txtTitle.setTypeface(fontFrench);

        bannaerAdView = (AdView) findViewById(R.id.adView);
        // The banner is loaded once the layout holds the AdView; loading is left to AdUtils.
        AdUtils.showBannerAd(bannaerAdView, this);
    }



    /**
     * Each branch sets the two static reciter fields; they are then stored in the preferences the
     * next screen reads, which it does only after this tap returns. The intent extra and the
     * stored preference always carry the same column name, so a later launch that reads only the
     * preference gets the same column as this one.
     */
    @Override

    public void onClick(View v) {
        Intent i;
        // Every row registered in initUI has a matching branch, so each tap runs exactly one
        // branch before the shared write at the end.
        if(v.getId() == R.id.rlEnglish){
            reciterAlias = "english";
            reciterName = "english";
            i = new Intent(LanguageListActivity.this,
                    TranslationAudioListActivity.class);
            i.putExtra("meaning_column_name", "meaning");
            editor.putString(Constants.language_key_tag, "meaning").commit();
            startActivity(i);
        }else if(v.getId() == R.id.rlIndonesian){
            reciterAlias = "indonesian";
            reciterName = "indonesian";
            i = new Intent(LanguageListActivity.this,
                    TranslationAudioListActivity.class);
            i.putExtra("meaning_column_name", "meaning_id");
            editor.putString(Constants.language_key_tag, "meaning_id").commit();
            startActivity(i);
        }


        else if(v.getId() == R.id.rlBangla){
            reciterAlias = "bangla";
            reciterName = "bangla";
            i = new Intent(LanguageListActivity.this,
                    TranslationAudioListActivity.class);
            i.putExtra("meaning_column_name", "meaning_bng");
            editor.putString(Constants.language_key_tag, "meaning_bng").commit();
            startActivity(i);
        }
        else if(v.getId() == R.id.rlUrdu){
            reciterAlias = "urdu";
            reciterName = "urdu";
            i = new Intent(LanguageListActivity.this,
                    TranslationAudioListActivity.class);
            i.putExtra("meaning_column_name", "meaning_ur");
            editor.putString(Constants.language_key_tag, "meaning_ur").commit();
            startActivity(i);
        }
        else if(v.getId() == R.id.rlIndian){
            // The Hindi row reuses the urdu reciter alias and name, but it selects its own
            // meaning_hn column.
            reciterAlias = "urdu";
            reciterName = "urdu";
            i = new Intent(LanguageListActivity.this,
                    TranslationAudioListActivity.class);
            i.putExtra("meaning_column_name", "meaning_hn");
            editor.putString(Constants.language_key_tag, "meaning_hn").commit();
            startActivity(i);
        }

        else if(v.getId() == R.id.rlSpanish){
            reciterAlias = "spanish";
            reciterName = "spanish";
            i = new Intent(LanguageListActivity.this,
                    TranslationAudioListActivity.class);
            i.putExtra("meaning_column_name", "meaning_es");
            editor.putString(Constants.language_key_tag, "meaning_es").commit();
            startActivity(i);
        }
        else if(v.getId() == R.id.rlFrench){
            reciterAlias = "french";
            reciterName = "french";
            i = new Intent(LanguageListActivity.this,
                    TranslationAudioListActivity.class);
            i.putExtra("meaning_column_name", "meaning_fr");
            editor.putString(Constants.language_key_tag, "meaning_fr").commit();
            startActivity(i);
        }
        else if(v.getId() == R.id.rlMalay){
            // The Malay row sets the same reciter pair and the same meaning_id column as the
            // Indonesian row, so the two taps store identical values.
            reciterAlias = "indonesian";
            reciterName = "indonesian";
            i = new Intent(LanguageListActivity.this,
                    TranslationAudioListActivity.class);
            i.putExtra("meaning_column_name", "meaning_id");
            editor.putString(Constants.language_key_tag, "meaning_id").commit();
            startActivity(i);
        }
        else if(v.getId() == R.id.rlTurkish){
            reciterAlias = "turkish";
            reciterName = "turkish";
            i = new Intent(LanguageListActivity.this,
                    TranslationAudioListActivity.class);
            i.putExtra("meaning_column_name", "meaning_tr");
            editor.putString(Constants.language_key_tag, "meaning_tr").commit();
            startActivity(i);
        }



        // Runs after whichever branch matched; commit writes synchronously, so both reciter keys
        // are stored by the time onClick returns.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("reciterAliasForTrans", reciterAlias)
                .putString("reciterNameForTrans", reciterName).commit();
    }

}
