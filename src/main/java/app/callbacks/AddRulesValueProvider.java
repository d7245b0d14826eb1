package app.callbacks;

import androidx.core.content.res.ResourcesCompat;
import app.ralsavo.config.InstalledAppsRepository;
import app.ralsavo.config.PreferenceStore;
import com.pack.deeply.words.R;
import com.pack.deeply.words.pages.activity.AddRulesActivity;

import kotlin.jvm.functions.Function0;

/**
 * Supplies values to AddRulesActivity: 0 gives the InstalledAppsRepository, 1 gives the PreferenceStore, and
 * every other caseId loads a tab font.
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
                return InstalledAppsRepository.Companion.get(addRulesActivity);
            case 1:
                AddRulesActivity addRulesActivity2 = this.activity;
                return PreferenceStore.Companion.get(addRulesActivity2);
            case 2:
                AddRulesActivity addRulesActivity3 = this.activity;
                // Case 2 loads the bold poppins_700, while the default case, covering every other value,
                // loads poppins_400.
                return ResourcesCompat.getFont(addRulesActivity3, R.font.poppins_700);
            default:
                AddRulesActivity addRulesActivity4 = this.activity;
                return ResourcesCompat.getFont(addRulesActivity4, R.font.poppins_400);
        }
    }
}
