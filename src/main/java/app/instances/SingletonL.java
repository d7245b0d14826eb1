package app.instances;

/**
 * Classe singleton che estende ApiResult.
 */
public final class SingletonL extends ApiResult {
	
    /**
     * Initialized once when the class loads; later reads see the same object.
     */
    public static final SingletonL INSTANCE = new SingletonL();

}
