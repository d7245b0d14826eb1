package app.callbacks;

import app.res.FontLoader;
import app.ralsavo.config.ConfigStore;
import app.ralsavo.config.PreferenceStore;
import com.pack.deeply.words.R;
import com.pack.deeply.words.pages.activity.AddRulesActivity;

import kotlin.jvm.functions.Function0;

/**
 * Supplies values to AddRulesActivity: 0 gives the ConfigStore, 1 gives the PreferenceStore, and
 * every other caseId loads a view by id.
 */
public final class AddRulesValueProvider implements Function0 {
    public final int caseId;
    public final AddRulesActivity activity;

    public AddRulesValueProvider(int i, AddRulesActivity addRulesActivity) {
        this.caseId = i;
        this.activity = addRulesActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                AddRulesActivity addRulesActivity = this.activity;
                int i = AddRulesActivity.DEFAULT_ADD_TYPE;
                return ConfigStore.Companion.get(addRulesActivity);
            case 1:
                AddRulesActivity addRulesActivity2 = this.activity;
                int i2 = AddRulesActivity.DEFAULT_ADD_TYPE;
                return PreferenceStore.Companion.get(addRulesActivity2);
            case 2:
                AddRulesActivity addRulesActivity3 = this.activity;
                int i3 = AddRulesActivity.DEFAULT_ADD_TYPE;
                // Case 2 looks up buttonGame, while the default case, covering every other value,
                // looks up textRoute.
                return FontLoader.load(addRulesActivity3, R.id.buttonGame);
            default:
                AddRulesActivity addRulesActivity4 = this.activity;
                int i4 = AddRulesActivity.DEFAULT_ADD_TYPE;
                return FontLoader.load(addRulesActivity4, R.id.textRoute);
        }
    }
}
