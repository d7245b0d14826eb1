package app.adapter

/** Holds a target whose role is selected by [type]; the split-tunnelling lists keep their fragment in it. */
open class TaggedAdapter(
  @JvmField val type: Int
) {
  /**
   * Set by the secondary constructors; each method casts it to the type its role expects, so
   * calling a method that belongs to another role fails with a ClassCastException.
   */
  @JvmField
  var target: Any? = null

  companion object {
    @JvmField
    var instance: TaggedAdapter? = null
  }

  constructor(target: Any?, type: Int): this(type) {
    this.target = target
  }
}
