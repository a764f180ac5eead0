package app.db;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Open helper for the game database with the tables hra, bedna, voleny, bednavoleny and aplikace.
 * onUpgrade is called by SQLiteOpenHelper when the stored version is lower than the version the
 * helper was built with.
 */
public class GameDatabase extends SQLiteOpenHelper {

    // Brings the schema from the stored version up to the current one.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // newVersion is only logged. The branch is chosen by oldVersion alone, so each branch must
        // take a database from that version to the latest schema in one pass. An oldVersion
        // outside 1 to 11 matches no branch and leaves the schema unchanged.
        Log.i("somsac","db upgrade from old: " + oldVersion +" to new: " + newVersion);

        // Only one branch runs per call, and each branch repeats every later branch's steps. For
        // example, the version 9 branch is the version 10 branch plus the creation of aplikace. A
        // new schema step has to be added to every branch, including 11, or databases coming from
        // the branches without it will miss it.
        if (oldVersion == 1){
            // All statements in a branch share one try. SQLite rejects ADD COLUMN for a column
            // that already exists and CREATE TABLE for a table that already exists. The first
            // statement that throws skips every statement after it in the branch. The error is
            // caught, so onUpgrade returns normally and the helper records the new version.
            try {
                // At version 1 bedna does not exist, so it is created here with every column the
                // other branches add by ALTER, and no bedna alters follow. The bedna_typ and
                // bedna_hra_id columns sit in the middle of the list. In tables upgraded by ALTER,
                // new columns go to the end instead, so only lookups by column name give the same
                // column on every path. hra_tlaci is declared only in this statement; no branch
                // adds it by ALTER.
                db.execSQL("create table bedna (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_tlaci integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, bedna_typ integer, bedna_hra_id integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_licitoval0 integer, hra_licitoval1 integer, hra_licitoval2 integer, hra_verze text, hra_zahozena integer, hra_lozena integer, hra_4proti integer, hra_4naruce integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");

                // At version 1 hra lacks these 22 columns. Together with hra_json below, hra gains
                // 23 columns on this path. None of them has a default, so rows that already exist
                // read NULL in every added column.
                db.execSQL("alter table hra add column hra_akter_hra_body integer");
                db.execSQL("alter table hra add column hra_akter_hlasy_body integer");
                db.execSQL("alter table hra add column hra_obrana_hra_body integer");
                db.execSQL("alter table hra add column hra_obrana_hlasy_body integer");
                db.execSQL("alter table hra add column hra_ostre text");
                db.execSQL("alter table hra add column hra_hlasy text");
                db.execSQL("alter table hra add column hra_licitoval0 integer");
                db.execSQL("alter table hra add column hra_licitoval1 integer");
                db.execSQL("alter table hra add column hra_licitoval2 integer");
                db.execSQL("alter table hra add column hra_verze text");
                db.execSQL("alter table hra add column hra_zahozena integer");
                db.execSQL("alter table hra add column hra_lozena integer");
                db.execSQL("alter table hra add column hra_4proti integer");
                db.execSQL("alter table hra add column hra_4naruce integer");
                db.execSQL("alter table hra add column hra_body0 integer");
                db.execSQL("alter table hra add column hra_body1 integer");
                db.execSQL("alter table hra add column hra_body2 integer");
                db.execSQL("alter table hra add column hra_body_info text");
                db.execSQL("alter table hra add column hra_info text");
                // hra_star and hra_mesic are declared "int" and the others "integer". Both type
                // names contain INT, so SQLite gives them the same integer affinity.
                db.execSQL("alter table hra add column hra_star int");
                db.execSQL("alter table hra add column hra_set text");
                db.execSQL("alter table hra add column hra_mesic int");


                // voleny has hra_sedma_proti_kdo and hra_sto_proti_kdo. It has no
                // hra_licitoval0-2, hra_4proti, hra_4naruce or hra_tlaci, and the voleny alters in
                // later branches leave those out too. hra_json is not in this create. It is added
                // by the ALTER at the end of the branch, which must stay after this statement or
                // it fails on a missing table.
                db.execSQL("create table voleny (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_sedma_proti_kdo integer, hra_sto_proti_kdo integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_verze text, hra_zahozena integer, hra_lozena integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");
                // bednavoleny has the voleny columns plus bedna_typ and bedna_hra_id in the middle
                // of the list. No branch adds hra_json to bedna or bednavoleny.
                db.execSQL("create table bednavoleny (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_sedma_proti_kdo integer, hra_sto_proti_kdo integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_verze text, hra_zahozena integer, hra_lozena integer, bedna_typ integer, bedna_hra_id integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");
                // aplikace has two text columns and no key. Branches 1 to 9 create it; branches 10
                // and 11 do not, so it is expected to exist from version 10 on.
                db.execSQL("create table aplikace (mail text, nick text)");

                // The hra_json columns come last in every branch, hra before voleny. Because of
                // the shared try, they are added only if every earlier statement in the branch
                // succeeded.
                db.execSQL("alter table hra add column hra_json text");
                db.execSQL("alter table voleny add column hra_json text");
            } catch (Exception e){
                // Only the exception message is logged at info level, with no stack trace. Nothing
                // is rethrown, so a partly applied branch is still recorded as the new version.
                Log.i("somsac", "error update old 1: " + e.getMessage());
            }
        } else if (oldVersion == 2){
            try {
                // At version 2 bedna already exists but lacks the same 22 columns that hra lacks.
                // They are appended here, so the column order differs from a bedna created by the
                // version 1 branch.
                db.execSQL("alter table bedna add column hra_akter_hra_body integer");
                db.execSQL("alter table bedna add column hra_akter_hlasy_body integer");
                db.execSQL("alter table bedna add column hra_obrana_hra_body integer");
                db.execSQL("alter table bedna add column hra_obrana_hlasy_body integer");
                db.execSQL("alter table bedna add column hra_ostre text");
                db.execSQL("alter table bedna add column hra_hlasy text");
                db.execSQL("alter table bedna add column hra_licitoval0 integer");
                db.execSQL("alter table bedna add column hra_licitoval1 integer");
                db.execSQL("alter table bedna add column hra_licitoval2 integer");
                db.execSQL("alter table bedna add column hra_verze text");
                db.execSQL("alter table bedna add column hra_zahozena integer");
                db.execSQL("alter table bedna add column hra_lozena integer");
                db.execSQL("alter table bedna add column hra_4proti integer");
                db.execSQL("alter table bedna add column hra_4naruce integer");
                db.execSQL("alter table bedna add column hra_body0 integer");
                db.execSQL("alter table bedna add column hra_body1 integer");
                db.execSQL("alter table bedna add column hra_body2 integer");
                db.execSQL("alter table bedna add column hra_body_info text");
                db.execSQL("alter table bedna add column hra_info text");
                db.execSQL("alter table bedna add column hra_star int");
                db.execSQL("alter table bedna add column hra_set text");
                db.execSQL("alter table bedna add column hra_mesic int");

                // The same 22 hra columns as in the version 1 branch, in the same order.
                db.execSQL("alter table hra add column hra_akter_hra_body integer");
                db.execSQL("alter table hra add column hra_akter_hlasy_body integer");
                db.execSQL("alter table hra add column hra_obrana_hra_body integer");
                db.execSQL("alter table hra add column hra_obrana_hlasy_body integer");
                db.execSQL("alter table hra add column hra_ostre text");
                db.execSQL("alter table hra add column hra_hlasy text");
                db.execSQL("alter table hra add column hra_licitoval0 integer");
                db.execSQL("alter table hra add column hra_licitoval1 integer");
                db.execSQL("alter table hra add column hra_licitoval2 integer");
                db.execSQL("alter table hra add column hra_verze text");
                db.execSQL("alter table hra add column hra_zahozena integer");
                db.execSQL("alter table hra add column hra_lozena integer");
                db.execSQL("alter table hra add column hra_4proti integer");
                db.execSQL("alter table hra add column hra_4naruce integer");
                db.execSQL("alter table hra add column hra_body0 integer");
                db.execSQL("alter table hra add column hra_body1 integer");
                db.execSQL("alter table hra add column hra_body2 integer");
                db.execSQL("alter table hra add column hra_body_info text");
                db.execSQL("alter table hra add column hra_info text");
                db.execSQL("alter table hra add column hra_star int");
                db.execSQL("alter table hra add column hra_set text");
                db.execSQL("alter table hra add column hra_mesic int");
                // The three create statements match the version 1 branch word for word. They must
                // be kept identical so every upgrade path yields the same voleny, bednavoleny and
                // aplikace.
                db.execSQL("create table voleny (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_sedma_proti_kdo integer, hra_sto_proti_kdo integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_verze text, hra_zahozena integer, hra_lozena integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");
                db.execSQL("create table bednavoleny (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_sedma_proti_kdo integer, hra_sto_proti_kdo integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_verze text, hra_zahozena integer, hra_lozena integer, bedna_typ integer, bedna_hra_id integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");
                db.execSQL("create table aplikace (mail text, nick text)");

                db.execSQL("alter table hra add column hra_json text");
                db.execSQL("alter table voleny add column hra_json text");
            } catch (Exception e){
                Log.i("somsac", "error update old 2: " + e.getMessage());
            }
        } else if (oldVersion == 3){
            try {
                // At version 3 voleny does not exist yet and is created first. bedna and hra
                // already have the six columns from hra_akter_hra_body to hra_hlasy. Each is
                // missing the 16 columns from hra_licitoval0 to hra_mesic.
                db.execSQL("create table voleny (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_sedma_proti_kdo integer, hra_sto_proti_kdo integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_verze text, hra_zahozena integer, hra_lozena integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");
                db.execSQL("alter table bedna add column hra_licitoval0 integer");
                db.execSQL("alter table bedna add column hra_licitoval1 integer");
                db.execSQL("alter table bedna add column hra_licitoval2 integer");
                db.execSQL("alter table bedna add column hra_verze text");
                db.execSQL("alter table bedna add column hra_zahozena integer");
                db.execSQL("alter table bedna add column hra_lozena integer");
                db.execSQL("alter table bedna add column hra_4proti integer");
                db.execSQL("alter table bedna add column hra_4naruce integer");
                db.execSQL("alter table bedna add column hra_body0 integer");
                db.execSQL("alter table bedna add column hra_body1 integer");
                db.execSQL("alter table bedna add column hra_body2 integer");
                db.execSQL("alter table bedna add column hra_body_info text");
                db.execSQL("alter table bedna add column hra_info text");
                db.execSQL("alter table bedna add column hra_star int");
                db.execSQL("alter table bedna add column hra_set text");
                db.execSQL("alter table bedna add column hra_mesic int");

                // The same 16 columns as bedna above, from hra_licitoval0 to hra_mesic.
                db.execSQL("alter table hra add column hra_licitoval0 integer");
                db.execSQL("alter table hra add column hra_licitoval1 integer");
                db.execSQL("alter table hra add column hra_licitoval2 integer");
                db.execSQL("alter table hra add column hra_verze text");
                db.execSQL("alter table hra add column hra_zahozena integer");
                db.execSQL("alter table hra add column hra_lozena integer");
                db.execSQL("alter table hra add column hra_4proti integer");
                db.execSQL("alter table hra add column hra_4naruce integer");
                db.execSQL("alter table hra add column hra_body0 integer");
                db.execSQL("alter table hra add column hra_body1 integer");
                db.execSQL("alter table hra add column hra_body2 integer");
                db.execSQL("alter table hra add column hra_body_info text");
                db.execSQL("alter table hra add column hra_info text");
                db.execSQL("alter table hra add column hra_star int");
                db.execSQL("alter table hra add column hra_set text");
                db.execSQL("alter table hra add column hra_mesic int");

                // bednavoleny does not exist at version 3 and is created here with its full column
                // list.
                db.execSQL("create table bednavoleny (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_sedma_proti_kdo integer, hra_sto_proti_kdo integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_verze text, hra_zahozena integer, hra_lozena integer, bedna_typ integer, bedna_hra_id integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");
                db.execSQL("create table aplikace (mail text, nick text)");

                db.execSQL("alter table hra add column hra_json text");
                db.execSQL("alter table voleny add column hra_json text");
            } catch (Exception e){
                Log.i("somsac", "error update old 3: " + e.getMessage());
            }
        } else if (oldVersion == 4){
            try {
                // At version 4 bedna and hra take the same 16 columns as in the version 3 branch.
                // The difference is that voleny already exists here and is altered instead of
                // created.
                db.execSQL("alter table bedna add column hra_licitoval0 integer");
                db.execSQL("alter table bedna add column hra_licitoval1 integer");
                db.execSQL("alter table bedna add column hra_licitoval2 integer");
                db.execSQL("alter table bedna add column hra_verze text");
                db.execSQL("alter table bedna add column hra_zahozena integer");
                db.execSQL("alter table bedna add column hra_lozena integer");
                db.execSQL("alter table bedna add column hra_4proti integer");
                db.execSQL("alter table bedna add column hra_4naruce integer");
                db.execSQL("alter table bedna add column hra_body0 integer");
                db.execSQL("alter table bedna add column hra_body1 integer");
                db.execSQL("alter table bedna add column hra_body2 integer");
                db.execSQL("alter table bedna add column hra_body_info text");
                db.execSQL("alter table bedna add column hra_info text");
                db.execSQL("alter table bedna add column hra_star int");
                db.execSQL("alter table bedna add column hra_set text");
                db.execSQL("alter table bedna add column hra_mesic int");

                db.execSQL("alter table hra add column hra_licitoval0 integer");
                db.execSQL("alter table hra add column hra_licitoval1 integer");
                db.execSQL("alter table hra add column hra_licitoval2 integer");
                db.execSQL("alter table hra add column hra_verze text");
                db.execSQL("alter table hra add column hra_zahozena integer");
                db.execSQL("alter table hra add column hra_lozena integer");
                db.execSQL("alter table hra add column hra_4proti integer");
                db.execSQL("alter table hra add column hra_4naruce integer");
                db.execSQL("alter table hra add column hra_body0 integer");
                db.execSQL("alter table hra add column hra_body1 integer");
                db.execSQL("alter table hra add column hra_body2 integer");
                db.execSQL("alter table hra add column hra_body_info text");
                db.execSQL("alter table hra add column hra_info text");
                db.execSQL("alter table hra add column hra_star int");
                db.execSQL("alter table hra add column hra_set text");
                db.execSQL("alter table hra add column hra_mesic int");

                // voleny takes 11 columns starting at hra_verze. hra_licitoval0-2, hra_4proti and
                // hra_4naruce are left out because voleny never has them.
                db.execSQL("alter table voleny add column hra_verze text");
                db.execSQL("alter table voleny add column hra_zahozena integer");
                db.execSQL("alter table voleny add column hra_lozena integer");
                db.execSQL("alter table voleny add column hra_body0 integer");
                db.execSQL("alter table voleny add column hra_body1 integer");
                db.execSQL("alter table voleny add column hra_body2 integer");
                db.execSQL("alter table voleny add column hra_body_info text");
                db.execSQL("alter table voleny add column hra_info text");
                db.execSQL("alter table voleny add column hra_star int");
                db.execSQL("alter table voleny add column hra_set text");
                db.execSQL("alter table voleny add column hra_mesic int");

                // bednavoleny is still created from scratch on this path, as in every branch up to
                // 7.
                db.execSQL("create table bednavoleny (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_sedma_proti_kdo integer, hra_sto_proti_kdo integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_verze text, hra_zahozena integer, hra_lozena integer, bedna_typ integer, bedna_hra_id integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");
                db.execSQL("create table aplikace (mail text, nick text)");

                db.execSQL("alter table hra add column hra_json text");
                db.execSQL("alter table voleny add column hra_json text");
            } catch (Exception e){
                Log.i("somsac", "error update old 4: " + e.getMessage());
            }
        } else if (oldVersion == 5){
            try {
                // At version 5 the hra_licitoval0-2 columns already exist. bedna and hra each take
                // 13 columns starting at hra_verze, and voleny takes the same 11 as in the version
                // 4 branch.
                db.execSQL("alter table bedna add column hra_verze text");
                db.execSQL("alter table bedna add column hra_zahozena integer");
                db.execSQL("alter table bedna add column hra_lozena integer");
                db.execSQL("alter table bedna add column hra_4proti integer");
                db.execSQL("alter table bedna add column hra_4naruce integer");
                db.execSQL("alter table bedna add column hra_body0 integer");
                db.execSQL("alter table bedna add column hra_body1 integer");
                db.execSQL("alter table bedna add column hra_body2 integer");
                db.execSQL("alter table bedna add column hra_body_info text");
                db.execSQL("alter table bedna add column hra_info text");
                db.execSQL("alter table bedna add column hra_star int");
                db.execSQL("alter table bedna add column hra_set text");
                db.execSQL("alter table bedna add column hra_mesic int");

                // The same 13 columns as bedna above, from hra_verze to hra_mesic.
                db.execSQL("alter table hra add column hra_verze text");
                db.execSQL("alter table hra add column hra_zahozena integer");
                db.execSQL("alter table hra add column hra_lozena integer");
                db.execSQL("alter table hra add column hra_4proti integer");
                db.execSQL("alter table hra add column hra_4naruce integer");
                db.execSQL("alter table hra add column hra_body0 integer");
                db.execSQL("alter table hra add column hra_body1 integer");
                db.execSQL("alter table hra add column hra_body2 integer");
                db.execSQL("alter table hra add column hra_body_info text");
                db.execSQL("alter table hra add column hra_info text");
                db.execSQL("alter table hra add column hra_star int");
                db.execSQL("alter table hra add column hra_set text");
                db.execSQL("alter table hra add column hra_mesic int");

                // The same 11 voleny columns as in the version 4 branch.
                db.execSQL("alter table voleny add column hra_verze text");
                db.execSQL("alter table voleny add column hra_zahozena integer");
                db.execSQL("alter table voleny add column hra_lozena integer");
                db.execSQL("alter table voleny add column hra_body0 integer");
                db.execSQL("alter table voleny add column hra_body1 integer");
                db.execSQL("alter table voleny add column hra_body2 integer");
                db.execSQL("alter table voleny add column hra_body_info text");
                db.execSQL("alter table voleny add column hra_info text");
                db.execSQL("alter table voleny add column hra_star int");
                db.execSQL("alter table voleny add column hra_set text");
                db.execSQL("alter table voleny add column hra_mesic int");

                db.execSQL("create table bednavoleny (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_sedma_proti_kdo integer, hra_sto_proti_kdo integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_verze text, hra_zahozena integer, hra_lozena integer, bedna_typ integer, bedna_hra_id integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");
                db.execSQL("create table aplikace (mail text, nick text)");

                db.execSQL("alter table hra add column hra_json text");
                db.execSQL("alter table voleny add column hra_json text");
            } catch (Exception e){
                Log.i("somsac", "error update old 5: " + e.getMessage());
            }
        } else if (oldVersion == 6){
            try {
                // At version 6 the lists start at hra_4naruce. For example, a database upgraded
                // from version 6 gains 9 columns on bedna and 9 on hra here. It then gains 8 on
                // voleny, a new bednavoleny and a new aplikace, then hra_json on hra and voleny.
                db.execSQL("alter table bedna add column hra_4naruce integer");
                db.execSQL("alter table bedna add column hra_body0 integer");
                db.execSQL("alter table bedna add column hra_body1 integer");
                db.execSQL("alter table bedna add column hra_body2 integer");
                db.execSQL("alter table bedna add column hra_body_info text");
                db.execSQL("alter table bedna add column hra_info text");
                db.execSQL("alter table bedna add column hra_star int");
                db.execSQL("alter table bedna add column hra_set text");
                db.execSQL("alter table bedna add column hra_mesic int");

                db.execSQL("alter table hra add column hra_4naruce integer");
                db.execSQL("alter table hra add column hra_body0 integer");
                db.execSQL("alter table hra add column hra_body1 integer");
                db.execSQL("alter table hra add column hra_body2 integer");
                db.execSQL("alter table hra add column hra_body_info text");
                db.execSQL("alter table hra add column hra_info text");
                db.execSQL("alter table hra add column hra_star int");
                db.execSQL("alter table hra add column hra_set text");
                db.execSQL("alter table hra add column hra_mesic int");

                // voleny starts at hra_body0 because it never has hra_4naruce.
                db.execSQL("alter table voleny add column hra_body0 integer");
                db.execSQL("alter table voleny add column hra_body1 integer");
                db.execSQL("alter table voleny add column hra_body2 integer");
                db.execSQL("alter table voleny add column hra_body_info text");
                db.execSQL("alter table voleny add column hra_info text");
                db.execSQL("alter table voleny add column hra_star int");
                db.execSQL("alter table voleny add column hra_set text");
                db.execSQL("alter table voleny add column hra_mesic int");

                db.execSQL("create table bednavoleny (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_sedma_proti_kdo integer, hra_sto_proti_kdo integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_verze text, hra_zahozena integer, hra_lozena integer, bedna_typ integer, bedna_hra_id integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");
                db.execSQL("create table aplikace (mail text, nick text)");

                db.execSQL("alter table hra add column hra_json text");
                db.execSQL("alter table voleny add column hra_json text");
            } catch (Exception e){
                Log.i("somsac", "error update old 6: " + e.getMessage());
            }
        } else if (oldVersion == 7){
            try {
                // At version 7 bednavoleny does not exist, so it is created first. If this create
                // throws, the branch stops before any of the alters below run.
                db.execSQL("create table bednavoleny (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_sedma_proti_kdo integer, hra_sto_proti_kdo integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_verze text, hra_zahozena integer, hra_lozena integer, bedna_typ integer, bedna_hra_id integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");

                // From version 7 on, bedna, hra and voleny each lack the same 8 columns, from
                // hra_body0 to hra_mesic.
                db.execSQL("alter table bedna add column hra_body0 integer");
                db.execSQL("alter table bedna add column hra_body1 integer");
                db.execSQL("alter table bedna add column hra_body2 integer");
                db.execSQL("alter table bedna add column hra_body_info text");
                db.execSQL("alter table bedna add column hra_info text");
                db.execSQL("alter table bedna add column hra_star int");
                db.execSQL("alter table bedna add column hra_set text");
                db.execSQL("alter table bedna add column hra_mesic int");

                db.execSQL("alter table hra add column hra_body0 integer");
                db.execSQL("alter table hra add column hra_body1 integer");
                db.execSQL("alter table hra add column hra_body2 integer");
                db.execSQL("alter table hra add column hra_body_info text");
                db.execSQL("alter table hra add column hra_info text");
                db.execSQL("alter table hra add column hra_star int");
                db.execSQL("alter table hra add column hra_set text");
                db.execSQL("alter table hra add column hra_mesic int");

                db.execSQL("alter table voleny add column hra_body0 integer");
                db.execSQL("alter table voleny add column hra_body1 integer");
                db.execSQL("alter table voleny add column hra_body2 integer");
                db.execSQL("alter table voleny add column hra_body_info text");
                db.execSQL("alter table voleny add column hra_info text");
                db.execSQL("alter table voleny add column hra_star int");
                db.execSQL("alter table voleny add column hra_set text");
                db.execSQL("alter table voleny add column hra_mesic int");

                db.execSQL("create table aplikace (mail text, nick text)");

                db.execSQL("alter table hra add column hra_json text");
                db.execSQL("alter table voleny add column hra_json text");
            } catch (Exception e){
                Log.i("somsac", "error update old 7: " + e.getMessage());
            }
        } else if (oldVersion == 8){
            try {
                // At version 8 the bedna, hra and voleny steps are the same as in the version 7
                // branch. The difference is that bednavoleny already exists and is altered instead
                // of created.
                db.execSQL("alter table bedna add column hra_body0 integer");
                db.execSQL("alter table bedna add column hra_body1 integer");
                db.execSQL("alter table bedna add column hra_body2 integer");
                db.execSQL("alter table bedna add column hra_body_info text");
                db.execSQL("alter table bedna add column hra_info text");
                db.execSQL("alter table bedna add column hra_star int");
                db.execSQL("alter table bedna add column hra_set text");
                db.execSQL("alter table bedna add column hra_mesic int");

                db.execSQL("alter table hra add column hra_body0 integer");
                db.execSQL("alter table hra add column hra_body1 integer");
                db.execSQL("alter table hra add column hra_body2 integer");
                db.execSQL("alter table hra add column hra_body_info text");
                db.execSQL("alter table hra add column hra_info text");
                db.execSQL("alter table hra add column hra_star int");
                db.execSQL("alter table hra add column hra_set text");
                db.execSQL("alter table hra add column hra_mesic int");


                db.execSQL("alter table voleny add column hra_body0 integer");
                db.execSQL("alter table voleny add column hra_body1 integer");
                db.execSQL("alter table voleny add column hra_body2 integer");
                db.execSQL("alter table voleny add column hra_body_info text");
                db.execSQL("alter table voleny add column hra_info text");
                db.execSQL("alter table voleny add column hra_star int");
                db.execSQL("alter table voleny add column hra_set text");
                db.execSQL("alter table voleny add column hra_mesic int");


                // The same 8 columns as on the other three tables. bednavoleny must exist at
                // version 8, or this statement throws and the aplikace and hra_json steps are
                // skipped.
                db.execSQL("alter table bednavoleny add column hra_body0 integer");
                db.execSQL("alter table bednavoleny add column hra_body1 integer");
                db.execSQL("alter table bednavoleny add column hra_body2 integer");
                db.execSQL("alter table bednavoleny add column hra_body_info text");
                db.execSQL("alter table bednavoleny add column hra_info text");
                db.execSQL("alter table bednavoleny add column hra_star int");
                db.execSQL("alter table bednavoleny add column hra_set text");
                db.execSQL("alter table bednavoleny add column hra_mesic int");

                // aplikace does not exist at version 8 and is created after all the alters.
                db.execSQL("create table aplikace (mail text, nick text)");

                db.execSQL("alter table hra add column hra_json text");
                db.execSQL("alter table voleny add column hra_json text");
            } catch (Exception e){
                Log.i("somsac", "error update old 8: " + e.getMessage());
            }
        } else if (oldVersion == 9){
            try {
                // At version 9 the only schema steps left are aplikace, the three columns
                // hra_star, hra_set and hra_mesic on all four game tables, and hra_json. Here
                // aplikace is created first, before any alter.
                db.execSQL("create table aplikace (mail text, nick text)");

                // 3 columns on each of the 4 game tables, 12 ALTERs in all, in the same order for
                // each table.
                db.execSQL("alter table hra add column hra_star int");
                db.execSQL("alter table hra add column hra_set text");
                db.execSQL("alter table hra add column hra_mesic int");


                db.execSQL("alter table bedna add column hra_star int");
                db.execSQL("alter table bedna add column hra_set text");
                db.execSQL("alter table bedna add column hra_mesic int");


                db.execSQL("alter table voleny add column hra_star int");
                db.execSQL("alter table voleny add column hra_set text");
                db.execSQL("alter table voleny add column hra_mesic int");


                db.execSQL("alter table bednavoleny add column hra_star int");
                db.execSQL("alter table bednavoleny add column hra_set text");
                db.execSQL("alter table bednavoleny add column hra_mesic int");



                db.execSQL("alter table hra add column hra_json text");
                db.execSQL("alter table voleny add column hra_json text");
            } catch (Exception e){
                Log.i("somsac", "error update old 9: " + e.getMessage());
            }
        } else if (oldVersion == 10){
            try {
                // At version 10 aplikace already exists. The rest is the same 12 ALTERs as in the
                // version 9 branch, then hra_json.
                db.execSQL("alter table hra add column hra_star int");
                db.execSQL("alter table hra add column hra_set text");
                db.execSQL("alter table hra add column hra_mesic int");


                db.execSQL("alter table bedna add column hra_star int");
                db.execSQL("alter table bedna add column hra_set text");
                db.execSQL("alter table bedna add column hra_mesic int");


                db.execSQL("alter table voleny add column hra_star int");
                db.execSQL("alter table voleny add column hra_set text");
                db.execSQL("alter table voleny add column hra_mesic int");


                db.execSQL("alter table bednavoleny add column hra_star int");
                db.execSQL("alter table bednavoleny add column hra_set text");
                db.execSQL("alter table bednavoleny add column hra_mesic int");



                // The same two hra_json steps that end every branch.
                db.execSQL("alter table hra add column hra_json text");
                db.execSQL("alter table voleny add column hra_json text");
            } catch (Exception e){
                Log.i("somsac", "error update old 10: " + e.getMessage());
            }
        } else if (oldVersion == 11){
            // At version 11 the only change is hra_json on hra and voleny. This branch has no try,
            // so an SQLException from either statement propagates out of onUpgrade.
            // SQLiteOpenHelper then does not commit the upgrade or record the new version, and the
            // upgrade is attempted again on the next open.
            db.execSQL("alter table hra add column hra_json text");
            db.execSQL("alter table voleny add column hra_json text");
        }

     }

}
