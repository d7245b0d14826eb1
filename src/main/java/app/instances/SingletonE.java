package app.instances;

/**
 * Classe singleton che estende ApiResult.
 */
public final class SingletonE extends ApiResult {
	
    /**
     * Built once during class initialization; every read of this field returns this object.
     */
    public static final SingletonE INSTANCE = new SingletonE();

}
