package app.errors

/** Thrown where a branch meets a value it has no case for; the code says which place threw. */
class ProbeException(val code: Int) : IllegalStateException("unexpected value ($code)")
