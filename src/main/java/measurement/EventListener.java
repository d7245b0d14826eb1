/*
 * Callback contract that receives a named event with one string parameter and a Bundle.
 */
package measurement;

import android.os.Bundle;

public interface EventListener {

    void onEvent(String name, String param, Bundle intent);

}
