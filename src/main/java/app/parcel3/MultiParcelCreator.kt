/*
 * Rebuilds objects from a Parcel for 29 numbered shapes plus a fallback, and the type given to the
 * constructor picks the shape. Cases 0–2 and 6–12 read a bound from e_2.L, then consume tagged
 * fields until the parcel position reaches that bound, and finish with e_2.p. The other cases read
 * fields in a fixed order or hand the parcel to the target's own constructor. newArray uses the
 * same numbering, so a creator built with a given type allocates arrays of the same class that
 * createFromParcel returns. The byte layout each case expects must match what the writing side put
 * in the parcel.
 */
package app.parcel3

import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.database.CursorWindow
import android.net.Network
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import app.support.PairItemBinding
import com.bumptech.glide.e_2
import com.google.android.gms.common.data.DataHolder
import descriptors.ParcelDescriptor
import intents.PendingIntentParcel
import intents.PendingIntentParcelBase
import items.ItemEntry
import items.ItemList
import items.ItemWrapper
import models.ParcelItem
import options.ItemSet
import options.NamedList
import options.OptionGroup
import options.OptionValue
import options.ParcelSegment
import payloads.BasicParcel
import payloads.BundleInfo
import payloads.InParcel
import payloads.NetworkRequestConfig
import payloads.ParcelBlob
import payloads.ParcelBundle
import payloads.ParcelCell
import payloads.ParcelLink
import payloads.ParcelMarker
import payloads.ParcelPayload
import payloads.ParcelRef
import payloads.ParcelSlot
import payloads.ParcelStream
import payloads.ParcelToken
import payloads.ParcelUnit
import payloads.StringIntRecord
import result.ActivityResult
import result.IntentSenderRequest
import toggle.ToggleState

// One creator for several parcelable types; [type] selects which one is read or allocated.
class MultiParcelCreator(@JvmField val type: Int) : Parcelable.Creator<Any> {
    /**
     * Each case consumes the parcel from its current position onward, so the reads inside a case
     * must stay in the order the writer used. A type outside 0..28, including a negative one,
     * falls through to the ParcelDescriptor branch.
     */
    override fun createFromParcel(parcel: Parcel): Any {
        return when (type) {
            0 -> {
                // The loop runs while the parcel position is below readHeader. Each pass reads one
                // header int and dispatches on it. Any header not matched by a case is passed to K
                // together with the parcel.
                val readHeader = e_2.L(parcel)
                var boolean = false
                var intField = 0
                var stringField: String? = null
                var intField3 = 0
                while (parcel.dataPosition() < readHeader) {
                    val readInt = parcel.readInt()
                    // Int.toChar keeps only the low 16 bits, so the tag is the header's low half.
                    // A tag that never appears leaves its default (false, 0 or null). A tag that
                    // appears twice keeps its last value.
                    when (readInt.toChar()) {
                        '\u0001' -> boolean =
                            e_2.A(readInt, parcel)

                        '\u0002' -> stringField =
                            e_2.k(readInt, parcel)

                        '\u0003' -> intField3 =
                            e_2.F(readInt, parcel)

                        '\u0004' -> intField =
                            e_2.F(readInt, parcel)

                        else -> e_2.K(readInt, parcel)
                    }
                }
                e_2.p(readHeader, parcel)
                // The order maps tags 1, 2, 3 and 4 to the four arguments in turn; the value under
                // tag 4 lands in intField and is passed last.
                StatusRecord(boolean, stringField, intField3, intField)
            }
            1 -> {
                val readHeader2 = e_2.L(parcel)
                var boolean2 = false
                var stringField2: String? = null
                var iBinderField: IBinder? = null
                var boolean3 = false
                while (parcel.dataPosition() < readHeader2) {
                    val readInt2 = parcel.readInt()
                    when (readInt2.toChar()) {
                        '\u0001' -> stringField2 =
                            e_2.k(readInt2, parcel)

                        '\u0002' -> iBinderField =
                            e_2.E(readInt2, parcel)

                        '\u0003' -> boolean2 =
                            e_2.A(readInt2, parcel)

                        '\u0004' -> boolean3 =
                            e_2.A(readInt2, parcel)

                        else -> e_2.K(readInt2, parcel)
                    }
                }
                e_2.p(readHeader2, parcel)
                // Tag 1's string comes first, then tag 2's binder, then the booleans from tags 3
                // and 4.
                TokenRecord(
                    stringField2,
                    iBinderField,
                    boolean2,
                    boolean3
                )
            }
            2 -> {
                val readHeader3 = e_2.L(parcel)
                var intField4 = 0
                var stringArrayField: Array<String>? = null
                var typedArrayField: Array<CursorWindow?>? = null
                var bundleField: Bundle? = null
                var i3 = 0
                while (parcel.dataPosition() < readHeader3) {
                    val readInt3 = parcel.readInt()
                    when (readInt3.toChar()) {
                        '\u0001' -> stringArrayField =
                            e_2.l(readInt3, parcel)

                        '\u0002' -> typedArrayField =
                            e_2.n(
                                parcel,
                                readInt3,
                                CursorWindow.CREATOR
                            )

                        '\u0003' -> i3 =
                            e_2.F(readInt3, parcel)

                        '\u0004' -> bundleField =
                            e_2.g(readInt3, parcel)

                        '\u03e8' -> intField4 =
                            e_2.F(readInt3, parcel)

                        else -> e_2.K(readInt3, parcel)
                    }
                }
                e_2.p(readHeader3, parcel)
                val dataHolder = DataHolder(
                    intField4,
                    stringArrayField,
                    typedArrayField,
                    i3,
                    bundleField
                )
                // Map each column name to its index, then compute the starting row of every window.
                dataHolder.c = Bundle()
                var i4 = 0
                while (i4 < dataHolder.b.size) {
                    dataHolder.c.putInt(dataHolder.b[i4], i4)
                    i4++
                }
                // i gets one slot per entry of d, and each slot receives the running total that
                // holds before that entry is added.
                dataHolder.i = IntArray(dataHolder.d.size)
                val size = dataHolder.d.size
                var i5 = 0
                var i6 = 0
                while (i5 < size) {
                    dataHolder.i[i5] = i6
                    val cursorWindow = dataHolder.d[i5]
                    // The `!!` throws NullPointerException if any entry of d is null, so a null
                    // slot aborts the whole read.
                    val startPosition = cursorWindow!!.startPosition
                    val cursorWindow2 = dataHolder.d[i5]
                    // The expression reduces to numRows + startPosition of the current entry, so
                    // each slot after the first holds the previous entry's start plus its row
                    // count. For example, entries with (start 0, rows 5) and (start 5, rows 3)
                    // give i = [0, 5].
                    i6 = ((cursorWindow2!!.numRows) - (i6 - startPosition)) + i6
                    i5++
                }
                dataHolder
            }
            // The PendingIntent is read first with PendingIntentParcelBase's class loader, then
            // one int that becomes true for any nonzero value.
            3 -> PendingIntentParcel(
                parcel.readParcelable<PendingIntent>(
                    PendingIntentParcelBase::class.java.classLoader
                ),
                parcel.readInt() != 0
            )
            // The result code comes first, then a presence int; 0 yields a null Intent, and any
            // other value makes Intent.CREATOR read the Intent that follows.
            4 -> ActivityResult(
                parcel.readInt(),
                if (parcel.readInt() == 0) null else Intent.CREATOR.createFromParcel(
                    parcel
                )
            )
            5 -> {
                // The IntentSender must be present, because the `!!` throws if readParcelable
                // returns null. The fill-in Intent after it may be null, and the two trailing ints
                // are passed in the order they were read.
                IntentSenderRequest(
                    parcel.readParcelable<IntentSender>(
                        IntentSender::class.java.classLoader
                    )!!, parcel.readParcelable(
                        Intent::class.java.classLoader
                    ), parcel.readInt(), parcel.readInt()
                )
            }
            6 -> {
                val readHeader4 = e_2.L(parcel)
                var intField5 = 0
                var parcelableField: ItemList? = null
                while (parcel.dataPosition() < readHeader4) {
                    val readInt4 = parcel.readInt()
                    when (readInt4.toChar()) {
                        '\u0001' -> intField5 =
                            e_2.F(readInt4, parcel)

                        '\u0002' -> parcelableField = e_2.j(
                            parcel,
                            readInt4,
                            ItemList.CREATOR
                        )

                        else -> e_2.K(readInt4, parcel)
                    }
                }
                e_2.p(readHeader4, parcel)
                // Tag 1's int and tag 2's nested ItemList are passed in that order; a missing tag
                // 2 leaves the list null.
                ItemWrapper(intField5, parcelableField)
            }
            7 -> {
                val readHeader5 = e_2.L(parcel)
                var intField6 = 0
                var typedListField: ArrayList<ItemEntry?>? = null
                while (parcel.dataPosition() < readHeader5) {
                    val readInt5 = parcel.readInt()
                    when (readInt5.toChar()) {
                        '\u0001' -> intField6 =
                            e_2.F(readInt5, parcel)

                        '\u0002' -> typedListField = e_2.o(
                            parcel,
                            readInt5,
                            ItemEntry.CREATOR
                        )

                        else -> e_2.K(readInt5, parcel)
                    }
                }
                e_2.p(readHeader5, parcel)
                // The arguments come in the reverse order of the tags: tag 2's list first, then
                // tag 1's int.
                ItemList(typedListField, intField6)
            }
            8 -> {
                val readHeader6 = e_2.L(parcel)
                var intField7 = 0
                var stringField3: String? = null
                var intField8 = 0
                while (parcel.dataPosition() < readHeader6) {
                    val readInt6 = parcel.readInt()
                    when (readInt6.toChar()) {
                        '\u0001' -> intField7 =
                            e_2.F(readInt6, parcel)

                        '\u0002' -> stringField3 =
                            e_2.k(readInt6, parcel)

                        '\u0003' -> intField8 =
                            e_2.F(readInt6, parcel)

                        else -> e_2.K(readInt6, parcel)
                    }
                }
                e_2.p(readHeader6, parcel)
                // Tags 1, 2 and 3 map to the three arguments in turn.
                ItemEntry(intField7, stringField3, intField8)
            }
            9 -> {
                val readHeader7 = e_2.L(parcel)
                var stringField4: String? = null
                var intField9 = 0
                var parcelableField2: OptionValue? = null
                while (parcel.dataPosition() < readHeader7) {
                    val readInt7 = parcel.readInt()
                    when (readInt7.toChar()) {
                        '\u0001' -> intField9 =
                            e_2.F(readInt7, parcel)

                        '\u0002' -> stringField4 =
                            e_2.k(readInt7, parcel)

                        '\u0003' -> parcelableField2 = e_2.j(
                            parcel,
                            readInt7,
                            OptionValue.CREATOR
                        )

                        else -> e_2.K(readInt7, parcel)
                    }
                }
                e_2.p(readHeader7, parcel)
                // The constructor takes the tags in reverse: tag 3's OptionValue, then tag 2's
                // string, then tag 1's int.
                OptionGroup(
                    parcelableField2,
                    stringField4,
                    intField9
                )
            }
            10 -> {
                val readHeader8 = e_2.L(parcel)
                var stringField5: String? = null
                var typedListField2: ArrayList<ItemSet?>? = null
                var intField10 = 0
                while (parcel.dataPosition() < readHeader8) {
                    val readInt8 = parcel.readInt()
                    when (readInt8.toChar()) {
                        '\u0001' -> intField10 =
                            e_2.F(readInt8, parcel)

                        '\u0002' -> typedListField2 = e_2.o(
                            parcel,
                            readInt8,
                            ItemSet.CREATOR
                        )

                        '\u0003' -> stringField5 =
                            e_2.k(readInt8, parcel)

                        else -> e_2.K(readInt8, parcel)
                    }
                }
                e_2.p(readHeader8, parcel)
                // The string from tag 3 goes before the list from tag 2, so the argument order
                // differs from the tag order.
                NamedList(
                    intField10,
                    stringField5,
                    typedListField2
                )
            }
            11 -> {
                val readHeader9 = e_2.L(parcel)
                var stringField6: String? = null
                var typedListField3: ArrayList<OptionGroup?>? = null
                var intField11 = 0
                while (parcel.dataPosition() < readHeader9) {
                    val readInt9 = parcel.readInt()
                    when (readInt9.toChar()) {
                        '\u0001' -> intField11 =
                            e_2.F(readInt9, parcel)

                        '\u0002' -> stringField6 =
                            e_2.k(readInt9, parcel)

                        '\u0003' -> typedListField3 = e_2.o(
                            parcel,
                            readInt9,
                            OptionGroup.CREATOR
                        )

                        else -> e_2.K(readInt9, parcel)
                    }
                }
                e_2.p(readHeader9, parcel)
                // Tags 1, 2 and 3 map to the three arguments in the same order.
                ItemSet(
                    intField11,
                    stringField6,
                    typedListField3
                )
            }
            12 -> {
                val readHeader10 = e_2.L(parcel)
                var intField12 = 0
                var parcelableField3: NamedList? = null
                var parcel2: Parcel? = null
                while (parcel.dataPosition() < readHeader10) {
                    val readInt10 = parcel.readInt()
                    when (readInt10.toChar()) {
                        '\u0001' -> intField12 =
                            e_2.F(readInt10, parcel)

                        '\u0002' -> {
                            // For tag 2, J's result is used as a byte count for a raw block that
                            // starts at the current position.
                            val readSizeField = e_2.J(readInt10, parcel)
                            val dataPosition = parcel.dataPosition()
                            // A nonzero count copies exactly that many bytes into a freshly
                            // obtained Parcel. A count of 0 resets parcel2 to null, even if an
                            // earlier tag 2 had set it.
                            if (readSizeField != 0) {
                                parcel2 = Parcel.obtain()
                                parcel2!!.appendFrom(
                                    parcel,
                                    dataPosition,
                                    readSizeField
                                )
                                // The position has to be moved past the copied block by hand,
                                // because appendFrom leaves the source position where it was.
                                // Without this, the loop would read the copied bytes as headers.
                                parcel.setDataPosition(dataPosition + readSizeField)
                            } else {
                                parcel2 = null
                            }
                        }

                        '\u0003' -> parcelableField3 = e_2.j(
                            parcel,
                            readInt10,
                            NamedList.CREATOR
                        )

                        else -> e_2.K(readInt10, parcel)
                    }
                }
                e_2.p(readHeader10, parcel)
                // The obtained Parcel is not recycled here; it is handed to ParcelSegment together
                // with tags 1 and 3.
                ParcelSegment(
                    intField12,
                    parcel2,
                    parcelableField3
                )
            }
            13 -> {
                // ToggleState's constructor consumes its own fields first. One trailing byte then
                // sets enabled, and any nonzero byte means true.
                val toggleState = ToggleState(parcel)
                toggleState.enabled = parcel.readByte() != 0.toByte()
                return toggleState
            }
            14 -> BasicParcel(parcel)
            15 -> InParcel(parcel)
            16 -> ParcelPayload(parcel)
            // The string comes before the int, and `!!` throws NullPointerException if readString
            // returns null.
            17 -> StringIntRecord(parcel.readString()!!, parcel.readInt())
            18 -> ParcelBlob(parcel)
            19 -> ParcelToken(parcel)
            20 -> {
                val networkRequestConfig = NetworkRequestConfig()
                val classLoader = NetworkRequestConfig::class.java.classLoader
                // Three optional sections follow in the order network, URIs, names. Each is
                // preceded by an int, and only the value 1 makes the section get read.
                val network = if (parcel.readInt() == 1) {
                    parcel.readParcelable<Network>(classLoader)
                } else {
                    null
                }
                val arrayList = if (parcel.readInt() == 1) {
                    // The `!!` throws if the array read is null. Each element is cast to Uri?, so
                    // an element of any other class throws ClassCastException.
                    val parcelables = parcel.readParcelableArray(classLoader)!!
                    parcelables.mapTo(ArrayList<Uri?>(parcelables.size)) { it as Uri? }
                } else {
                    null
                }
                val createStringArrayList = if (parcel.readInt() == 1) {
                    parcel.createStringArrayList()
                } else {
                    null
                }
                val pairItemBinding = PairItemBinding(22)
                networkRequestConfig.binding = pairItemBinding
                // The network is applied only on API 28 and above. It is still read on older
                // versions so that the later sections start at the right position.
                if (Build.VERSION.SDK_INT >= 28) {
                    pairItemBinding.network = network
                }
                // The URI list and the names are applied only on API 24 and above, and each one
                // only when its section was present. Otherwise the binding keeps whatever
                // PairItemBinding(22) holds.
                if (Build.VERSION.SDK_INT >= 24) {
                    if (arrayList != null) {
                        pairItemBinding.uris = arrayList as java.util.ArrayList<Uri>
                    }
                    if (createStringArrayList != null) {
                        pairItemBinding.names = createStringArrayList
                    }
                }
                return networkRequestConfig
            }
            21 -> ParcelStream(parcel)
            22 -> {
                val parcelBundle = ParcelBundle()
                val classLoader2 = ParcelBundle::class.java.classLoader
                // The string is read only when the leading int is 1; any other value gives null
                // without consuming a string.
                val strField = if (parcel.readInt() == 1) {
                    parcel.readString()
                } else {
                    null
                }
                // Kotlin evaluates the arguments left to right, so the parcel is read in this
                // order: the string, the type code index, the item list, then the optional nested
                // list.
                val bundleInfo = BundleInfo(
                    strField,
                    ParcelBundle.typeCodes[parcel.readInt()],
                    parcel.readInt().let { itemCount ->
                        ArrayList<ParcelItem?>(itemCount).apply {
                            var i = 0
                            while (i < itemCount) {
                                // Each element is read as a whole ParcelRef and only its item is
                                // kept. For itemCount 2, two parcelables are read and two items
                                // are added.
                                val parcelableArray = (parcel.readParcelable(classLoader2) as ParcelRef)
                                val item = parcelableArray.item
                                this.add(item as ParcelItem?)
                                i++
                            }
                        }
                    }, if (parcel.readInt() == 1) {
                        parcel.readInt().let { bundleCount ->
                            ArrayList<BundleInfo>(bundleCount).apply {
                                var i2 = 0
                                while (i2 < bundleCount) {
                                    this.add(
                                        (parcel.readParcelable(classLoader2) as ParcelBundle).info
                                    )
                                    i2++
                                }
                            }
                        }
                    } else {
                        null
                    }
                )
                parcelBundle.info = bundleInfo
                return parcelBundle
            }
            23 -> ParcelSlot(parcel)
            24 -> ParcelUnit(parcel)
            25 -> ParcelMarker(parcel)
            26 -> ParcelRef(parcel)
            27 -> ParcelCell(parcel)
            28 -> ParcelLink(parcel)
            else -> ParcelDescriptor(parcel).apply {
                // After the constructor's own reads, six more fields follow in a fixed order:
                // string, float, an int that means enabled only when it equals 1, string, int,
                // int.
                label = parcel.readString()
                weight = parcel.readFloat()
                enabled = parcel.readInt() == 1
                tag = parcel.readString()
                priority = parcel.readInt()
                order = parcel.readInt()
            }
        }
    }

    /**
     * The cast to Array<Any?> is unchecked, and the array keeps the element class chosen by type.
     * For example, type 8 yields an ItemEntry[] that accepts only ItemEntry or null.
     */
    override fun newArray(size: Int): Array<Any?> {
        return when (type) {
            0 -> arrayOfNulls<StatusRecord>(size)
            1 -> arrayOfNulls<TokenRecord>(size)
            2 -> arrayOfNulls<DataHolder>(size)
            // Type 3 allocates a PendingIntentParcelBase array, so it can hold the
            // PendingIntentParcel that createFromParcel returns only if that class is a
            // PendingIntentParcelBase.
            3 -> arrayOfNulls<PendingIntentParcelBase?>(size)
            4 -> arrayOfNulls<ActivityResult?>(size)
            5 -> arrayOfNulls<IntentSenderRequest?>(size)
            6 -> arrayOfNulls<ItemWrapper?>(size)
            7 -> arrayOfNulls<ItemList?>(size)
            8 -> arrayOfNulls<ItemEntry?>(size)
            9 -> arrayOfNulls<OptionGroup?>(size)
            10 -> arrayOfNulls<NamedList?>(size)
            11 -> arrayOfNulls<ItemSet?>(size)
            12 -> arrayOfNulls<ParcelSegment?>(size)
            13 -> arrayOfNulls<ToggleState?>(size)
            14 -> arrayOfNulls<BasicParcel?>(size)
            15 -> arrayOfNulls<InParcel?>(size)
            16 -> arrayOfNulls<ParcelPayload?>(size)
            17 -> arrayOfNulls<StringIntRecord?>(size)
            18 -> arrayOfNulls<ParcelBlob?>(size)
            19 -> arrayOfNulls<ParcelToken?>(size)
            20 -> arrayOfNulls<NetworkRequestConfig?>(size)
            21 -> arrayOfNulls<ParcelStream?>(size)
            22 -> arrayOfNulls<ParcelBundle?>(size)
            23 -> arrayOfNulls<ParcelSlot?>(size)
            24 -> arrayOfNulls<ParcelUnit?>(size)
            25 -> arrayOfNulls<ParcelMarker?>(size)
            26 -> arrayOfNulls<ParcelRef?>(size)
            27 -> arrayOfNulls<ParcelCell?>(size)
            28 -> arrayOfNulls<ParcelLink?>(size)
            else -> arrayOfNulls<ParcelDescriptor>(size)
        } as Array<Any?>
    }
}
