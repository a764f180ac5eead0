package app.layout;

import app.cards.ClipboardItem;
import android.graphics.Color;
import java.util.ArrayList;

/**
 * Abstract and used only through its static members, so callers reach the release list and colour
 * without creating an instance.
 */
public abstract class TableLayout  {

    /**
     * Raw ArrayList: elements come back as Object, and nothing stops an entry of another type
     * being added. Here it only ever receives ClipboardItem. It must already hold a list before
     * addReleases runs, or the first add throws NullPointerException.
     */
    public static ArrayList    menuItemsGame;
    /**
     * Read once when the class initializes. "#404040" is in #RRGGBB form, so alpha is full
     * (0xFF404040), an opaque grey with each channel at 0x40 = 64 of 255.
     */
    public static int colorDark    = Color.parseColor("#404040");

    // Fills the release history list, newest version first
    private static void addReleases() {
        // Entries are appended, so the list reads newest first only if it is empty on entry. A
        // second call appends the whole set again as duplicates, because nothing here clears it.
        ClipboardItem menuItem = new ClipboardItem();
        // Versions are strings with two decimals. "2.40" keeps the trailing zero that a numeric
        // value would drop to 2.4, and "2.00" stays distinct from "2.0". Each new version goes at
        // the top of this method, above 2.97, to keep the descending order.
        menuItem.version = "2.97";
        // Text is HTML, with <br> for line breaks and <a href> for links, and embedded quotes
        // escaped as \". Whatever shows it has to interpret HTML, or the tags appear literally.
        menuItem.text = "Nová apka na hraní křížového mariáše <a href=\"https://play.google.com/store/apps/details?id=com.example.devilcards&hl=cs\">Čertovy obrázky</a>";
        // Every entry sets key explicitly, so none depends on ClipboardItem's default for that
        // field.
        menuItem.key= "";
        menuItemsGame.add(menuItem);


        // A fresh ClipboardItem per entry is required. The list stores references, so reusing one
        // object would leave every slot pointing at the last entry's values.
        menuItem = new ClipboardItem();
        menuItem.version = "2.81";
        menuItem.text = "Zdravím všechny mariášníky. Už to spolu táhneme přes 7 let a přišel čas to posunout někam dál.<br>Více na Startovači, projekt <a href=\"https://www.startovac.cz/projekty/example-projekt\">Čertovy obrázky</a>";
        menuItem.key = "";
        menuItemsGame.add(menuItem);


        menuItem = new ClipboardItem();
        menuItem.version = "2.42";
        // One string built from several literals joined with +. Each piece after the first starts
        // with <br>, so the breaks come from the markup, not from the line splits in the source.
        menuItem.text = "Na začátek roku tu mám příběh o jedné malé aplikaci a jedné velké aplikaci. Malou aplikaci jsem napsal já a jmenuje se PIDman, možná ji někdo z Vás zkoušel a díky velké aplikaci ji odnistaloval, proto zde píši tento příběh." +
                "<br>Velká aplikace se jmenuje Bitdefender - někteří z Vás ji určitě znají a asi i používají. Ale od začátku." +
                "<br>V červnu 2021 se u mé apky objevila recenze, že Bitdefender detekuje v aplikaci trojana a doporučuje ji odinstalovat. Vědomě jsem nic takového do aplikace nedával, tak jsem si myslel, jestli to tam nezatáhla nějaká knihovna, pátral jsem, googlil jsem... ale nic jsem nezjistil, tak jsem to nakonec pustil z hlavy. Vůbec mě nenapadla možnost, že by mohlo jít o falešnou detekci - přeci jen Bitdefender s milióny spokojených uživatelů musí mít pravdu." +
                "<br>V prosinci 2021 přibyla další recenze se stejným obsahem, že Bitdefender detekuje trojana - tentokrát trochu jiného. Opět jsem bezúspěšně pátral po příčině a nakonec jsem se odvážil napsat samotnému Bitdefenderu, zda by mi nenapsali podrobnější info, co je v mé aplikaci špatně." +
                "<br>Vyžádali si APK, pár dní to zkoumali a přišla odpověď, že moje aplikace je bezpečná a že ta detekce trojana byla odstraněna. Špatné recenze mi zůstaly a odrazení uživatelé se už asi nevrátí." +
                "<br>Moje aplikace je malá a psal jsem ji hlavně pro vlastní užití, takže mi to myslím moc neuškodilo. Jen si říkám, že někdy může mít takováto falešná detekce pro aplikaci a její prosazení fatální následky." +
                "<br>Mobilním antivirům jsem nikdy moc nedůvěřoval a po této zkušenosti se to asi moc nezlepší." +
                "<br>Schválně kolik z Vás by odinstalovalo Mariáš, kdyby jim antivir detekoval trojana... fakt přísahám, že tam žádnej trojan není... aspoň si to myslím... ale co když... <br>";
        menuItem.key = "";
        menuItemsGame.add(menuItem);


        menuItem = new ClipboardItem();
        menuItem.version = "2.41";
        // This text repeats its version as a heading, "Verze 2.41<br>", so the version appears
        // both in the field and in the body. Changing one does not update the other.
        menuItem.text = "Verze 2.41<br>" +
                "V této verzi naleznete nové ručně malované karty od Jany Novákové.<br>" +
                "Každá karetní barva je výtvarně zasazena do jiného ročního období i regionu. Listy - jaro, kule - léto, srdce - podzim a žaludy - zima.<br>" +
                "Karty jsou plné lidových krojů (valašský, kyjovský, hanácký a kopaničářský).<br>" +
                "Zároveň přibyla možnost volby rubu karet a také dva nové symboly pro každou barvu.<br>" +
                "Vhodné také jako zajímavý a netradiční dárek - <a href=\"http://www.malovane-karty.example/\">MALOVANÉ KARTY</a>";

        menuItem.key = "";
        menuItemsGame.add(menuItem);


        menuItem = new ClipboardItem();
        menuItem.version = "2.40";
        menuItem.text = "Verze 2.40<br>" +
                "Před šesti lety jsem začal psát tuto aplikaci. Letí to.<br>" +
                "Už dlouhou dobu si aplikace drží stálý počet aktivních uživatelů, z čehož vyvozuji, že trh je nasycen a zároveň Vás hra stále baví (koho by taky nebavil mariáš... no znal jsem jednoho...).<br>" +
                "Semtam si to nainstaluje nějaký cizinec a zjistí, že neumí česky a zároveň nezná mariáš, tak to zase rychle odinstaluje, nicméně z dlouhodobého pohledu je v Google statistikách rovná čára.<br>" +
                "V této verzi jsou přidány nové karty, které vydal Národní památkový ústav.<br>" +
                "Motiv karet vychází z francouzských vtipů na tapetách v dětském pokoji na Frýdlantě (poslední třetina 19. století).<br>" +
                "Karty jsou poněkud netradiční, obzvláště zobrazení barev u nižších karet 7-10.<br>" +
                "Dále je v této verzi nově prohlížečka karet, kde si můžete zvolené karty detailně prohlédnout přes celou obrazovku, tak se kochejte :-)";
        menuItem.key = "";
        menuItemsGame.add(menuItem);


        menuItem = new ClipboardItem();
        menuItem.version = "2.22";
        menuItem.text = "Verze 2.22<br>" +
                "Tuto verzi jsem chtěl vydat 22.2. No nestihl jsem... ale jen o týden :-).<br>" +
                "Takže k věci, začnu od drobnějších úprav.<br>" +
                "1. U korunového mariáše se nezobrazují halíře.<br>" +
                "2. V módu na šířku (landscape) se nezobrazovaly prémiové body při volbě hry - teď už ano.<br>" +
                "3. Možnost zobrazení přes celou obrazovku - teď je zapnuto - můžete vypnout v nastavení.<br>" +
                "4. Nová úvodní obrazovka (pouze v módu na výšku - potrait). Pokud se hodně leknete, tak můžete v nastavení vrátit původní krásná šedá tlačítka.<br>" +
                "5. Možnost nastavení kontroly snímání. Lze nastavit jen při automatickém snímání i za člověka. Buď nastavíte v nastavení nebo lepší je to z detailu hry - volba Snímání - tady uvidíte všech 29 snímání, můžete nastavit pravidla pro eliminaci a rovnou vidíte výsledek, která snímání by byla vyřazena v případě této konkrétní hry. Dole pod seznamem snímání je podrobnější popis jak to funguje.<br>" +
                "Nakonec bych měl menší prosbičku vzheledem k tomu, že se Google stále drží toho nového algoritmu počítání hodnocení (starší hodnocení má menší prioritu). Pokud jste někdy dříve hodnotily tuto hru a stále se Vám líbí, tak prosím o obnovení hodnocení - stačí dát Upravit recenzi a Zveřejnit (ani nemusíte nic upravovat). Pokud jste nehodnotili a hra se Vám líbí, tak můžete samozřejmě také :-)";

        menuItem.key = "";
        menuItemsGame.add(menuItem);


        menuItem = new ClipboardItem();
        menuItem.version = "2.00";
        menuItem.text = "Verze 2.00<br>" +
                "Bývá zvykem, že změna prvního čísla (před tečkou) v názvu verze přináší nějaké zásadní změny či novinky.<br>" +
                "V této aplikaci tomu tak není, takže tato verze 2.00 pouze označuje, že je to již dvoustá verze aplikace. První verze 0.01 byla vydaná v létě 2016 a pak každá další verze měla o setinu vyšší číslo.<br>" +
                "Poslední dva roky je počet aktivních uživatelů nasycen, to znamená, že už neroste, ale ani neklesá, což mě těší :-)<br>" +
                "V současné době už nemám tolik času na vývoj, takže v podstatě jen vylepšuji algoritmus hry, ale mám spoustu plánů, tak možná někdy na ně dojde...<br>" +
                "Přeji všem, aby ve zdraví přežili současnou krizi a pokud se nudíte, zahrajte si Mariáš :-)";

        menuItem.key = "";
        menuItemsGame.add(menuItem);


        menuItem = new ClipboardItem();
        menuItem.version = "1.82";
        // Pieces are joined with no separator. Each continuation therefore starts with <br> or a
        // leading space, as " Byl jsem" does, or adjacent sentences would run together.
        menuItem.text = "Po dlouhé době tu mám dvě zajímavosti nebo možná by se to dalo nazvat jako dobrá a špatná zpráva." +
                "<br>Tak nejprve ta špatná (i když nic hrozného to není)." +
                " Byl jsem upozorněn Googlem, že skokově poklesne hodnocení u této aplikace z 4.7 na 4.2. To je docela dost během jednoho dne, když to srovnám s více než třemi roky, kdy to klesalo z 5 na 4.7. Je to z důvodu změny výpočtu, kdy hodnocení starších verzí má menší váhu, než-li hodnocení novějších verzí - prý je to tak věrohodnější. Nikde jsem nenašel, jak to přesně váhuje, ale vzhledem k tomu, že tato aplikace má přes 180 verzí, tak myslím, že váha starších hodnocení bude opravdu malá. Vím, že hodně lidí tuto aplikaci používá dlouhodobě a pokud ji někdy v minulosti dobře ohodnotili, tak nemají důvod toto hodnocení aktualizovat po každé nové verzi. Nijak tímto Google nekritizuji, je možné, že pro většinu aplikací to bude opravdu věrohodnější - možná i pro tuto a jen já jsem poněkud mimo. Jestli to někdo vidíte podobně jako já a aplikace se Vám líbí, tak můžete aktualizovat hodnocení, ale nikoho samozřejmě nenutím :-)" +
                "<br>A teď ta druhá zpráva (asi dobrá). Po letech jsem začal chodit do hospody na liciťák. Hned po prvním sezení jsem vyrobil novou aplikaci na záznam her a vzhledem k tomu, že se osvědčila i v praxi, tak jsem to hodil na Google Play - třeba se bude někomu hodit. Co to umí :" +
                "<br>- neomezené množství stolů pro 3 nebo 4 hráče" +
                "<br>- rychlý zápis výsledku na konci hry (stačí zapsat hodnotu hry a označit vítězné hráče)" +
                "<br>- graf" +
                "<br>- možnost sdílet stoly mezi sebou (mail, whatsup, ..)" +
                "<br>- zápis počtu piv k jednotlivým hráčům" +
                "<br>- obrazovka stolu nezhasíná (je tmavá), po pěti hodinách hraní klesla baterie o 13% (Samsung S8)" +
                "<br><a href=\"https://play.google.com/store/apps/details?id=com.example.mariastable\">Mariáš u stolu</a>";

        // The 1.82 entry and the ones before and after it all keep an empty key. Non-empty keys
        // appear only on 1.36, 1.34, 1.31 and 1.28.
        menuItem.key = "";
        menuItemsGame.add(menuItem);


        menuItem = new ClipboardItem();
        menuItem.version = "1.36";
        menuItem.text = "Jedním z častých dotazů je jak přenést historii her do nového telefonu." +
                "<br>Tato verze je odpovědí, respektive nové tlačítko PŘENOS DAT." +
                "<br>Data se nahrají na server tlačítkem ULOŽIT DATA a zpět do telefonu tlačítkem OBNOVIT DATA." +
                "<br>Uložit data je možné jednou za 24 hodin a po uložení je na obnovení hodina času." +
                "<br>Data je možné přenést do jiného zařízení, kde se musím přihlásit pod stejným mailem jako v původním zařízení. Je možné obnovit i v tom samém zařízení, např. po továrním nastavení." +
                "<br>Upozorňuji, že obnovením dat dojde k nenávratnému smazání dat v zařízení ve kterém obnovuji (budou nahrazena). Předpokládám, že tato funkce se bude používat po instalaci aplikace, takže by tam žádná data neměla být.";
        // One of the four entries with a non-empty key. The four values differ from one another,
        // so each entry stays distinguishable by key.
        menuItem.key = "prenos_dat";
        menuItemsGame.add(menuItem);


        menuItem = new ClipboardItem();
        menuItem.version = "1.34";
        menuItem.text = "Symbol z kulového esa je na novém tlačítku pro žebříčky. Stačí tapnout." +
                "<br>Nejprve je nutné nadefinovat, které žebříčky chci vidět. Provádí se na obrazovce 'ŽEBŘÍČKY - výběr' a dostanu se tam tapnutím na tlačítko nahoře uprostřed na základní obrazovce žebříčků." +
                "<br>Úvodní sada obsahuje 9 žebříčků (6 pro licitovaný a 3 pro volený mariáš). Po výběru se mi vybrané zobrazí na základní obrazovce žebříčků." +
                "<br>Platí jednoduché pravidlo - pokud chci vidět žebříček, tak musím sám odeslat data pro tento žebříček. U každého žebříčku je nutné splnit minimální počet her." +
                "<br>Před odesláním dat (tlačítko OBNOVIT) je možné u každého žebříčku nastavit, zda se má v tomto žebříčku zobrazit můj alias nebo jen 'x'." +
                "<br>Obnovit data je možné jednou za hodinu." +
                "<br>U každého žebříčku jsou dvě písmena. První písmeno (L, V) znamená licitovaný nebo volený a druhé písmeno (C, M) znamená celkový nebo měsíční." +
                "<br>Zatím jsou k dispozici celkové žebříčky, které jsou spíše pro zajímavost z důvodu vlivu různé doby používání aplikace, různého nastavení a také přechod na nové zařízení pro někoho znamenal začít odznovu." +
                "<br>Více vypovídající by měly být měsíční žebříčky, ale o těch zase příště..." +
                "<br>Protože jste v zasílání připomínek k hraní stále pilní jak včeličky a uběhla dlouhá doba od poslední verze, je v aplikaci celkem dost změn v herním algoritmu." +
                "<br>Změna algoritmu k lepšímu v jedné situaci může občas vést ke zhoršení jinde, proto budu rád, když nedobře zahranou hru zašlete k posouzení." +
                "<br>Jo a momentálně jsem v pěti žebříčcích na prvním místě :-) Myslím, že ne na dlouho...";
        // Non-empty key; differs from the other three set in this method.
        menuItem.key = "zebricky";
        menuItemsGame.add(menuItem);


        menuItem = new ClipboardItem();
        menuItem.version = "1.31";
        menuItem.text = "Následuj červenou desítku..." +
                "<br>Od této verze je možné si vytvořit účet pomocí mailu a hesla. Bude využito k žebříčkům, přenosu databáze, ... a později možná i k online hře." +
                "<br>Díky tomu přibylo do aplikace povolení přístupu k internetu. Aplikace se nikdy nepřipojuje samovolně, nyní pouze při vytvoření účtu, přihlášení k účtu a při nastavení aliasu (přezdívky)." +
                "<br>Aby se nemusel uživatel stále přihlašovat, je heslo zašifrováno a uloženo pomocí Android Keystore. Tato funkce bude fungovat jen těm co mají Android 4.4 KitKat a vyšší (95% uživatelů)." +
                "<br>Doporučuji používat reálný mail z důvodu připojení k účtu při zapomenutí hesla. Po vytvoření účtu je tento svázaný s databází aplikace a nelze ho v aplikaci změnit za jiný. Při přenosu na jiné zařízení se přenese databáze i s účtem." +
                "<br>Doporučuji nastavit co nejdříve alias (přezdívku). Platí zde pravidlo: kdo dřív přijde ten dřív mele. Přezdívka není povinná a je možné ji kdykoliv změnit." +
                "<br>Takže následuj červenou desítku...";
        // Non-empty key; differs from the other three set in this method.
        menuItem.key = "prihlaseni_button";
        menuItemsGame.add(menuItem);



        menuItem = new ClipboardItem();
        menuItem.version = "1.28";
        menuItem.text = "Zdravím příznivce mariášové hry." +
                "<br>Občas s novou verzí aplikace se může objevit sdělení týkající se nové verze nebo i něčeho jiného. Toto sdělení se zobrazí jen jednou a je možné se k němu vrátit tlačítkem VERZE INFO." +
                "<br>V této verzi aplikace je více změn. Už by nemělo docházet k tomu, že hned po ložené hře nastane další ložená hra (pokud je nastaveno zamíchání karet po ložené hře). Pro zmenšení výskytu ložených her je dále možné zatrhnout v nastavení volbu: AI se snaží snímat tak, aby se eliminovala následující ložená hra." +
                "<br>Dále je možné změnit ovládání aplikace z úvodní obrazovky. V nastavení přibyla volba Úvodní obrazovka (původní nebo nová). Novou úvodní obrazovku je nutné nejprve nastavit pomocí tlačítka NASTAVIT TLAČÍTKA." +
                "<br>Můžete si nastavit velikost tlačítek a mezery mezi nimi, podle toho potom bude k dispozici určitý počet tlačítek. Libovolnému tlačítku lze přiřadit libovolnou akci ze seznamu (akce budou přibývat). Během nastavování je k dispozici náhled jak to bude vypadat. Na obrázku je příklad možného nastavení úvodní obrazovky (vlevo původní).";

        // Last and oldest entry. After this add, the list holds eleven items from this call,
        // running from 2.97 down to 1.28.
        menuItem.key = "menu_old_new";
        menuItemsGame.add(menuItem);

    }

}
