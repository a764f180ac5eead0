package eu.telmevik.licitak.main;

import android.view.View;

/**
 * Handler of the main screen: the bound buttons of activity_main call the click methods, and
 * GameDatabase.deleteBednaAndNotify calls onStateReset after the bedna row is deleted.
 * MainActivity implements it.
 */
public interface GameCallback {

    void onStateReset();

    void changeMarias(View view);

    void onClickData(View view);

    void onClickHistory(View view);

    void onClickHra(View view);

    void onClickInfo(View view);

    void onClickLogin(View view);

    void onClickMenu(View view);

    void onClickSetup(View view);

    void onClickStartovac(View view);

    void onClickZebricky(View view);

    void onDeleteLastBedna(View view);
}
