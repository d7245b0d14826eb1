package app.instances;

/**
 * Classe singleton che estende ApiResult.
 */
public final class SingletonG extends ApiResult {
	
    /**
     * Assigned during class initialization and final, so references never change afterwards.
     */
    public static final SingletonG INSTANCE = new SingletonG();

}
