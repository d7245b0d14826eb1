package app.instances;

/**
 * Classe singleton che estende ApiResult.
 */
public final class SingletonF extends ApiResult {
	
    /**
     * Class initialization runs once, so this field always holds one shared object.
     */
    public static final SingletonF INSTANCE = new SingletonF();

}
