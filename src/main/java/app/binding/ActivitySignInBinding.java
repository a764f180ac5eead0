/*
 * Declares the typed view holder for the activity_sign_in layout: fifteen final references to its
 * three buttons, three edit fields, five row layouts and four labels, each set once through the
 * constructor. Static inflate methods go through ViewDataBinding.inflateInternal and cast the
 * result, so a concrete subclass must locate each view and pass it in. Callers then read the
 * public fields to wire up the sign-in, alias and logout controls.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import xiix.eu.licitak.R;

public abstract class ActivitySignInBinding extends ViewDataBinding {

    public final Button buttonAlias;

    public final Button buttonLogout;

    public final Button buttonSignIn;

    public final EditText editAlias;

    public final EditText editEmail;

    public final EditText editPassword;

    public final RelativeLayout aliasLayout;

    public final RelativeLayout emailLayout;

    public final RelativeLayout passwordLayout;

    public final RelativeLayout loginTopLayout;

    public final RelativeLayout logoutLayout;

    public final TextView aliasLabel;

    public final TextView emailLabel;

    public final TextView passwordLabel;

    public final TextView loginInfoText;

    /**
     * The argument order alone decides which view lands in which field. Views of the same type,
     * such as the three buttons, would be swapped without any error if passed in another order.
     * i10 goes to ViewDataBinding unchanged as its count of observed local fields.
     */
    protected ActivitySignInBinding(Object obj, View view, int i10, Button button, Button button2, Button button3, EditText editText, EditText editText2, EditText editText3, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, RelativeLayout relativeLayout3, RelativeLayout relativeLayout4, RelativeLayout relativeLayout5, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        super(obj, view, i10);
        this.buttonAlias = button;
        this.buttonLogout = button2;
        this.buttonSignIn = button3;
        this.editAlias = editText;
        this.editEmail = editText2;
        this.editPassword = editText3;
        this.aliasLayout = relativeLayout;
        this.emailLayout = relativeLayout2;
        this.passwordLayout = relativeLayout3;
        this.loginTopLayout = relativeLayout4;
        this.logoutLayout = relativeLayout5;
        this.aliasLabel = textView;
        this.emailLabel = textView2;
        this.passwordLabel = textView3;
        this.loginInfoText = textView4;
    }

    /**
     * Inflates with no parent and the default binding component. The returned root is not
     * attached, so the caller has to place it.
     */
    public static ActivitySignInBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * obj is passed as the binding component and no parent is used. The cast needs the layout to
     * resolve to a subclass of this abstract type.
     */
    public static ActivitySignInBinding inflate(LayoutInflater layoutInflater, Object obj) {
        return (ActivitySignInBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_sign_in, null, false, obj);
    }
}
