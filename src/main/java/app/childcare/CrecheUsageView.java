/*
 * View contract for the creche-usage screen: close it, bind a user, and show radios with label and
 * reminder flags.
 */
package app.childcare;

import app.base.BaseView;
import viewmodel.UserViewModel;

public interface CrecheUsageView extends BaseView {
   void closeFragment();
   void bind(UserViewModel user);
   void showCrecheUsageRadios(boolean showLabels, boolean showReminders);
}
