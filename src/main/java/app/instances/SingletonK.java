package app.instances;

/**
 * Classe singleton che estende ApiResult.
 */
public final class SingletonK extends ApiResult {
	
    /**
     * Being final and static, all callers share this single object reference.
     */
    public static final SingletonK INSTANCE = new SingletonK();

}
