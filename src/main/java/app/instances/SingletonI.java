package app.instances;

/**
 * Classe singleton che estende ApiResult.
 */
public final class SingletonI extends ApiResult {
	
    /**
     * The JVM initializes this once per class loader before any access.
     */
    public static final SingletonI INSTANCE = new SingletonI();

}
