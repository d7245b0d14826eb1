package app.instances;

/**
 * Classe singleton che estende ApiResult.
 */
public final class SingletonH extends ApiResult {
	
    /**
     * Created when the class first initializes; the final field cannot be reassigned.
     */
    public static final SingletonH INSTANCE = new SingletonH();

}
