/*
 * Rebuilds parcelled objects for thirty result types through a single `Parcelable.Creator`, where
 * the integer `kind` fixed at construction picks the type. `createFromParcel` and `newArray`
 * switch on the same `kind` values, 0 to 28 plus a default, so one instance always decodes and
 * allocates one type. Most branches walk a run of tagged fields until the parcel position reaches
 * a bound taken before the loop, then pass the collected locals to the type's constructor. Cases
 * 6, 21, 22, 23 and 28 instead read a fixed sequence straight from the parcel, so their field
 * order must match the writer exactly.
 */
package app.parcel;

import ads.ConnectionInfo;
import ads.CounterState;
import ads.StringPair;
import ads.LabeledRange;
import ads.ListingWindow;
import ads.RangeBounds;
import ads.TitleHolder;
import ads.FlagSet;
import ads.AdRequestParcel;
import ads.AdSizeParcel;
import ads.TimedToken;
import ads.EventRecord;
import ads.VersionHolder;

import layout.PositionInfo;
import layout.IntArrayInfo;
import layout.ExtendedIntArrayInfo;

import count.NamedCount;

import flags.FlagParcel;
import flags.BinderPair;
import display.DisplayOptions;
import playback.PlaybackOptions;
import text.TextTriple;
import share.ShareInfo;
import values.IntegerValue;
import validation.ValidationResult;
import meta.MetaInfo;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.e_2;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.common.internal.J_2;
import com.google.android.gms.common.internal.K_2;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The raw `Parcelable.Creator` interface is implemented without a type argument, so both methods
 * return `Object` or `Object[]` and each caller must cast to the type its `kind` selects. A new
 * type is added by giving it a fresh `kind` value in both switches below.
 */
public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Chosen once at construction and read at the top of both methods, so an instance never
     * switches types. Any value outside 0 to 28, negative ones included, falls to the default
     * branches and yields a `ValidationResult` or an array of them.
     */
    public final int kind;

    /**
     * Accepts any int without a range check; an unknown value is not rejected here and silently
     * selects the default branches later.
     */
    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    /**
     * Decodes one object from the parcel's current position, choosing the branch from `this.kind`.
     * Each tagged branch starts its locals at 0, false or null, overwrites them as matching field
     * ids turn up, and only then calls the constructor. A field missing from the data therefore
     * reaches the constructor with that starting value.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The switch reads the field `this.kind` explicitly. This matters because case 16 declares
        // a local also named `kind`, which would shadow the field inside that block.
        switch (this.kind) {
            // Each loop pass reads one header int and handles the field it announces. Because the
            // choice is made per header, fields may arrive in any order. If an id repeats, the
            // later value wins, since each branch simply reassigns its local.
            case 0: {
                int end = e_2.L(parcel);
                int version = 0;
                int code = 0;
                Intent intent = null;
                // The loop ends once the parcel position reaches `end`, the value captured from
                // the parcel before the first header. Reads that stop short of `end` keep looping.
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Casting to `char` keeps only the low 16 bits of the header as the field id.
                    // For example, a header of 0x00100003 gives id 3, while the full header, with
                    // its upper bits, is still passed to the reading call.
                    switch ((char) header) {
                        case 1:
                            version = e_2.F(header, parcel);
                            break;
                        case 2:
                            code = e_2.F(header, parcel);
                            break;
                        case 3:
                            // The value read for id 3 is cast to `Intent`. A null result passes
                            // the cast, so `intent` may stay null; an object of another class
                            // would throw `ClassCastException` here.
                            intent = (Intent) e_2.j(parcel, header, Intent.CREATOR);
                            break;
                        // Every id other than 1, 2 and 3 lands here with its full header, so the
                        // switch only stores those three fields.
                        default:
                            e_2.K(header, parcel);
                            break;
                    }
                }
                e_2.p(end, parcel);
                // Constructor arguments follow ascending id order: version from id 1, code from id
                // 2, intent from id 3.
                return new IntentInfo(version, code, intent);
            }
            // Id 1 fills the list and id 2 the name. The constructor takes the name first, so
            // argument order here is the reverse of id order.
            case 1: {
                int end = e_2.L(parcel);
                String name = null;
                ArrayList values = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            values = e_2.m(header, parcel);
                            break;
                        case 2:
                            name = e_2.k(header, parcel);
                            break;
                        default:
                            e_2.K(header, parcel);
                            break;
                    }
                }
                e_2.p(end, parcel);
                return new ServerHolder(name, values);
            }
            // Two fields: an int version at id 1 and a nested `J_2` object at id 2, decoded with
            // that type's `CREATOR` and cast.
            case 2: {
                int end = e_2.L(parcel);
                int version = 0;
                J_2 info = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            version = e_2.F(header, parcel);
                            break;
                        case 2:
                            info = (J_2) e_2.j(parcel, header, J_2.CREATOR);
                            break;
                        default:
                            e_2.K(header, parcel);
                            break;
                    }
                }
                e_2.p(end, parcel);
                return new ServiceInfo(version, info);
            }
            // The locals are declared in a different order from the ids, but the constructor call
            // still follows ids 1, 2, 3: version, `metaInfo`, `collectJob`. Either nested object
            // stays null if its id is absent.
            case 3: {
                int end = e_2.L(parcel);
                K_2 collectJob = null;
                int version = 0;
                MetaInfo metaInfo = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            version = e_2.F(header, parcel);
                            break;
                        case 2:
                            metaInfo = (MetaInfo) e_2.j(parcel, header, MetaInfo.CREATOR);
                            break;
                        case 3:
                            collectJob = (K_2) e_2.j(parcel, header, K_2.CREATOR);
                            break;
                        default:
                            e_2.K(header, parcel);
                            break;
                    }
                }
                e_2.p(end, parcel);
                return new CollectAction(version, metaInfo, collectJob);
            }
            // Single boolean at id 1. An empty record, where the position already equals `end`,
            // skips the loop and yields `FlagParcel(false)`.
            case 4: {
                int end = e_2.L(parcel);
                boolean enabled = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            enabled = e_2.A(header, parcel);
                            break;
                        default:
                            e_2.K(header, parcel);
                            break;
                    }
                }
                e_2.p(end, parcel);
                return new FlagParcel(enabled);
            }
            // Id 2 fills `firstBinder` and id 3 fills `secondBinder`, even though they are
            // declared the other way round. The constructor receives enabled, first, second in id
            // order.
            case 5: {
                int end = e_2.L(parcel);
                boolean enabled = false;
                IBinder secondBinder = null;
                IBinder firstBinder = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            enabled = e_2.A(header, parcel);
                            break;
                        case 2:
                            firstBinder = e_2.E(header, parcel);
                            break;
                        case 3:
                            secondBinder = e_2.E(header, parcel);
                            break;
                        default:
                            e_2.K(header, parcel);
                            break;
                    }
                }
                e_2.p(end, parcel);
                return new BinderPair(enabled, firstBinder, secondBinder);
            }
            // Has no header loop and no end bound: each field is read in a fixed position, one
            // after another. Adding, removing or reordering a read shifts every later field and
            // breaks compatibility with existing data.
            case 6: {
                DisplayOptions displayOptions = new DisplayOptions(0);
                displayOptions.alpha = 255;
                displayOptions.number = -2;
                displayOptions.maxLength = -2;
                displayOptions.maxNumber = -2;
                displayOptions.visible = Boolean.TRUE;
                // The leading id is a plain int and cannot be null. The seven `readSerializable`
                // values that follow, background colour through accent colour, are cast to
                // `Integer`, so a written null stays null while any other class throws
                // `ClassCastException`.
                displayOptions.id = parcel.readInt();
                displayOptions.backgroundColor = (Integer) parcel.readSerializable();
                displayOptions.textColor = (Integer) parcel.readSerializable();
                displayOptions.textAppearance = (Integer) parcel.readSerializable();
                displayOptions.secondaryTextAppearance = (Integer) parcel.readSerializable();
                displayOptions.shapeAppearance = (Integer) parcel.readSerializable();
                displayOptions.secondaryShapeAppearance = (Integer) parcel.readSerializable();
                displayOptions.accentColor = (Integer) parcel.readSerializable();
                // Plain `readInt` fields such as `alpha`, `number`, `maxLength`, `maxNumber` and
                // `descriptionResId` are never null. The `Integer` fields around them can be, so
                // nullability on the wire differs by field type.
                displayOptions.alpha = parcel.readInt();
                // `text`, `description` and `pluralDescription` come from `readString` and may be
                // null when a null was written.
                displayOptions.text = parcel.readString();
                displayOptions.number = parcel.readInt();
                displayOptions.maxLength = parcel.readInt();
                displayOptions.maxNumber = parcel.readInt();
                displayOptions.description = parcel.readString();
                displayOptions.pluralDescription = parcel.readString();
                displayOptions.descriptionResId = parcel.readInt();
                // Ten more nullable `Integer` values follow in a fixed run, from `gravity` through
                // `additionalVerticalOffset`. Their relative order must stay exactly as written.
                displayOptions.gravity = (Integer) parcel.readSerializable();
                displayOptions.horizontalPadding = (Integer) parcel.readSerializable();
                displayOptions.verticalPadding = (Integer) parcel.readSerializable();
                displayOptions.horizontalOffset = (Integer) parcel.readSerializable();
                displayOptions.verticalOffset = (Integer) parcel.readSerializable();
                displayOptions.secondaryHorizontalOffset = (Integer) parcel.readSerializable();
                displayOptions.secondaryVerticalOffset = (Integer) parcel.readSerializable();
                displayOptions.extraVerticalOffset = (Integer) parcel.readSerializable();
                displayOptions.additionalHorizontalOffset = (Integer) parcel.readSerializable();
                displayOptions.additionalVerticalOffset = (Integer) parcel.readSerializable();
                // The last three reads are `visible` and `autoAdjust` as nullable `Boolean` and
                // `locale` as a serialized `Locale`. After `autoAdjust` the branch returns,
                // leaving the parcel positioned just past it.
                displayOptions.visible = (Boolean) parcel.readSerializable();
                displayOptions.locale = (Locale) parcel.readSerializable();
                displayOptions.autoAdjust = (Boolean) parcel.readSerializable();
                return displayOptions;
            }
            // Handles ids 2 to 10. Id 1 is not listed and goes to the default branch, so a record
            // that carries it does not change any constructor argument.
            case 7: {
                int end = e_2.L(parcel);
                boolean enabled = false;
                String label = null;
                boolean visible = false;
                boolean looping = false;
                int mode = 0;
                float ratio = 0.0f;
                boolean autoStart = false;
                boolean fullscreen = false;
                boolean custom = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            enabled = e_2.A(header, parcel);
                            break;
                        case 3:
                            visible = e_2.A(header, parcel);
                            break;
                        case 4:
                            label = e_2.k(header, parcel);
                            break;
                        case 5:
                            looping = e_2.A(header, parcel);
                            break;
                        case 6:
                            // Id 6 is the only field in this branch stored into a `float` local;
                            // every other id fills a boolean, the string or the int.
                            ratio = e_2.D(header, parcel);
                            break;
                        case 7:
                            mode = e_2.F(header, parcel);
                            break;
                        case 8:
                            autoStart = e_2.A(header, parcel);
                            break;
                        case 9:
                            fullscreen = e_2.A(header, parcel);
                            break;
                        case 10:
                            custom = e_2.A(header, parcel);
                            break;
                        default:
                            e_2.K(header, parcel);
                            break;
                    }
                }
                e_2.p(end, parcel);
                // Arguments follow ascending id order from 2 to 10, which is why `visible` (id 3)
                // comes before `label` (id 4) although they are declared the other way round.
                return new PlaybackOptions(enabled, visible, label, looping, ratio, mode, autoStart, fullscreen, custom);
            }
            // Two optional strings at ids 1 and 2; either may remain null if its id never appears.
            case 8: {
                int end = e_2.L(parcel);
                String first = null;
                String second = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            first = e_2.k(header, parcel);
                            break;
                        case 2:
                            second = e_2.k(header, parcel);
                            break;
                        default:
                            e_2.K(header, parcel);
                            break;
                    }
                }
                e_2.p(end, parcel);
                return new StringPair(first, second);
            }
            // Only id 2 is stored. A header with id 1 falls to the default branch, and `count`
            // stays 0 when id 2 is absent.
            case 9: {
                int end = e_2.L(parcel);
                int count = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            count = e_2.F(header, parcel);
                            break;
                        default:
                            e_2.K(header, parcel);
                            break;
                    }
                }
                e_2.p(end, parcel);
                return new CounterState(count);
            }
            // Id 4 is decoded with `ConnectionInfo.CREATOR` itself, so a `ConnectionInfo` can
            // carry another as its cause. The nesting depth is whatever the data holds.
            case 10: {
                int end = e_2.L(parcel);
                IBinder binder = null;
                ConnectionInfo cause = null;
                String domain = null;
                String message = null;
                int code = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            code = e_2.F(header, parcel);
                            break;
                        case 2:
                            message = e_2.k(header, parcel);
                            break;
                        case 3:
                            domain = e_2.k(header, parcel);
                            break;
                        case 4:
                            cause = (ConnectionInfo) e_2.j(parcel, header, ConnectionInfo.CREATOR);
                            break;
                        case 5:
                            binder = e_2.E(header, parcel);
                            break;
                        default:
                            e_2.K(header, parcel);
                            break;
                    }
                }
                e_2.p(end, parcel);
                // Arguments follow ids 1 to 5: code, message, domain, nested cause, binder.
                return new ConnectionInfo(code, message, domain, cause, binder);
            }
            // The two ints are passed exactly as read, with no ordering between them. For example,
            // from = 9 and to = 3 reach the constructor as 9 and 3.
            case 11: {
                int end = e_2.L(parcel);
                int from = 0;
                int to = 0;
                String label = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            from = e_2.F(header, parcel);
                            break;
                        case 2:
                            to = e_2.F(header, parcel);
                            break;
                        case 3:
                            label = e_2.k(header, parcel);
                            break;
                        default:
                            e_2.K(header, parcel);
                            break;
                    }
                }
                e_2.p(end, parcel);
                return new LabeledRange(from, to, label);
            }
            // Id 3 nests a full `AdRequestParcel`, decoded through its own `CREATOR`. The
            // constructor follows id order: name, type, request, count.
            case 12: {
                int end = e_2.L(parcel);
                String name = null;
                AdRequestParcel request = null;
                int type = 0;
                int count = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            name = e_2.k(header, parcel);
                            break;
                        case 2:
                            type = e_2.F(header, parcel);
                            break;
                        case 3:
                            request = (AdRequestParcel) e_2.j(parcel, header, AdRequestParcel.CREATOR);
                            break;
                        case 4:
                            count = e_2.F(header, parcel);
                            break;
                        default:
                            e_2.K(header, parcel);
                            break;
                    }
                }
                e_2.p(end, parcel);
                return new ListingWindow(name, type, request, count);
            }
            // Two ints at ids 1 and 2, each defaulting to 0 when absent.
            case 13: {
                int end = e_2.L(parcel);
                int lower = 0;
                int upper = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            lower = e_2.F(header, parcel);
                            break;
                        case 2:
                            upper = e_2.F(header, parcel);
                            break;
                        default:
                            e_2.K(header, parcel);
                            break;
                    }
                }
                e_2.p(end, parcel);
                return new RangeBounds(lower, upper);
            }
            // Only id 15 fills `title`; ids 1 to 14 and any others go to the default branch. For
            // example, a header whose low 16 bits are 0x000F is stored, while one with 0x0001 is
            // not.
            case 14: {
                int end = e_2.L(parcel);
                String title = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 15:
                            title = e_2.k(header, parcel);
                            break;
                        default:
                            e_2.K(header, parcel);
                            break;
                    }
                }
                e_2.p(end, parcel);
                return new TitleHolder(title);
            }
            // Three booleans at ids 2, 3 and 4; id 1 is not handled, and each flag stays false
            // unless its id appears.
            case 15: {
                int end = e_2.L(parcel);
                boolean enabled = false;
                boolean visible = false;
                boolean active = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            enabled = e_2.A(header, parcel);
                            break;
                        case 3:
                            visible = e_2.A(header, parcel);
                            break;
                        case 4:
                            active = e_2.A(header, parcel);
                            break;
                        default:
                            e_2.K(header, parcel);
                            break;
                    }
                }
                e_2.p(end, parcel);
                return new FlagSet(enabled, visible, active);
            }
            // Handles every id from 1 to 27, and the constructor receives all 27 locals in that
            // same id order. Keeping the two in step is what lets a new id be appended safely.
            case 16: {
                int end = e_2.L(parcel);
                int version = 0;
                long time = 0;
                Bundle extras = null;
                // This local `kind` shadows the field of the same name for the rest of the block.
                // Any use of the field in here would need `this.kind`.
                int kind = 0;
                ArrayList keywords = null;
                boolean testing = false;
                int childTreatment = 0;
                boolean manualImpressions = false;
                String publisherId = null;
                TitleHolder titleHolder = null;
                Location location = null;
                String contentUrl = null;
                Bundle networkExtras = null;
                Bundle customTargeting = null;
                ArrayList exclusions = null;
                String agent = null;
                String packageName = null;
                boolean familyFlag = false;
                StringPair stringPair = null;
                int underAge = 0;
                String rating = null;
                ArrayList urls = null;
                int timeout = 0;
                String adString = null;
                int category = 0;
                long startTime = 0;
                long endTime = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            version = e_2.F(header, parcel);
                            break;
                        case 2:
                            // Ids 2, 26 and 27 are the only fields stored into `long` locals in
                            // this branch; each starts at 0 when absent.
                            time = e_2.H(header, parcel);
                            break;
                        case 3:
                            // Ids 3, 13 and 14 each fill a separate `Bundle` local, so the same
                            // reading call yields three independent bundles depending on the id.
                            extras = e_2.g(header, parcel);
                            break;
                        case 4:
                            kind = e_2.F(header, parcel);
                            break;
                        case 5:
                            keywords = e_2.m(header, parcel);
                            break;
                        case 6:
                            testing = e_2.A(header, parcel);
                            break;
                        case 7:
                            childTreatment = e_2.F(header, parcel);
                            break;
                        case 8:
                            manualImpressions = e_2.A(header, parcel);
                            break;
                        case 9:
                            publisherId = e_2.k(header, parcel);
                            break;
                        case 10:
                            // Ids 10, 11 and 19 are nested objects decoded with the `CREATOR` of
                            // `TitleHolder`, `Location` and `StringPair` respectively, each cast
                            // to that type.
                            titleHolder = (TitleHolder) e_2.j(parcel, header, TitleHolder.CREATOR);
                            break;
                        case 11:
                            location = (Location) e_2.j(parcel, header, Location.CREATOR);
                            break;
                        case 12:
                            contentUrl = e_2.k(header, parcel);
                            break;
                        case 13:
                            networkExtras = e_2.g(header, parcel);
                            break;
                        case 14:
                            customTargeting = e_2.g(header, parcel);
                            break;
                        case 15:
                            exclusions = e_2.m(header, parcel);
                            break;
                        case 16:
                            agent = e_2.k(header, parcel);
                            break;
                        case 17:
                            packageName = e_2.k(header, parcel);
                            break;
                        case 18:
                            familyFlag = e_2.A(header, parcel);
                            break;
                        case 19:
                            stringPair = (StringPair) e_2.j(parcel, header, StringPair.CREATOR);
                            break;
                        case 20:
                            underAge = e_2.F(header, parcel);
                            break;
                        case 21:
                            rating = e_2.k(header, parcel);
                            break;
                        case 22:
                            urls = e_2.m(header, parcel);
                            break;
                        case 23:
                            timeout = e_2.F(header, parcel);
                            break;
                        case 24:
                            adString = e_2.k(header, parcel);
                            break;
                        case 25:
                            category = e_2.F(header, parcel);
                            break;
                        case 26:
                            startTime = e_2.H(header, parcel);
                            break;
                        case 27:
                            endTime = e_2.H(header, parcel);
                            break;
                        default:
                            e_2.K(header, parcel);
                            break;
                    }
                }
                e_2.p(end, parcel);
                return new AdRequestParcel(version, time, extras, kind, keywords, testing, childTreatment, manualImpressions, publisherId, titleHolder, location, contentUrl, networkExtras, customTargeting, exclusions, agent, packageName, familyFlag, stringPair, underAge, rating, urls, timeout, adString, category, startTime, endTime);
            }
            // Handles ids 2 to 16; id 1 goes to the default branch. The constructor follows
            // ascending id order, so `sizes` from id 8 sits seventh among the arguments.
            case 17: {
                int end = e_2.L(parcel);
                String name = null;
                AdSizeParcel[] sizes = null;
                boolean custom = false;
                int height = 0;
                int heightPixels = 0;
                int width = 0;
                int widthPixels = 0;
                boolean fluid = false;
                boolean adaptive = false;
                boolean inline = false;
                boolean anchored = false;
                boolean collapsible = false;
                boolean rewarded = false;
                boolean interstitial = false;
                boolean nativeFormat = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            name = e_2.k(header, parcel);
                            break;
                        case 3:
                            height = e_2.F(header, parcel);
                            break;
                        case 4:
                            heightPixels = e_2.F(header, parcel);
                            break;
                        case 5:
                            custom = e_2.A(header, parcel);
                            break;
                        case 6:
                            width = e_2.F(header, parcel);
                            break;
                        case 7:
                            widthPixels = e_2.F(header, parcel);
                            break;
                        case 8:
                            // Id 8 reads an array decoded with `AdSizeParcel.CREATOR` and cast to
                            // `AdSizeParcel[]`. An `AdSizeParcel` can therefore hold further
                            // `AdSizeParcel` entries, nested as deep as the data goes.
                            sizes = (AdSizeParcel[]) e_2.n(parcel, header, AdSizeParcel.CREATOR);
                            break;
                        case 9:
                            fluid = e_2.A(header, parcel);
                            break;
                        case 10:
                            adaptive = e_2.A(header, parcel);
                            break;
                        case 11:
                            inline = e_2.A(header, parcel);
                            break;
                        case 12:
                            anchored = e_2.A(header, parcel);
                            break;
                        case 13:
                            collapsible = e_2.A(header, parcel);
                            break;
                        case 14:
                            rewarded = e_2.A(header, parcel);
                            break;
                        case 15:
                            interstitial = e_2.A(header, parcel);
                            break;
                        case 16:
                            nativeFormat = e_2.A(header, parcel);
                            break;
                        default:
                            e_2.K(header, parcel);
                            break;
                    }
                }
                e_2.p(end, parcel);
                return new AdSizeParcel(name, height, heightPixels, custom, width, widthPixels, sizes, fluid, adaptive, inline, anchored, collapsible, rewarded, interstitial, nativeFormat);
            }
            // The ids are type 1, status 2, token 3 and time 4, but the constructor takes the
            // token first. A change to either order must keep that mapping.
            case 18: {
                int end = e_2.L(parcel);
                String token = null;
                int type = 0;
                int status = 0;
                long time = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            type = e_2.F(header, parcel);
                            break;
                        case 2:
                            status = e_2.F(header, parcel);
                            break;
                        case 3:
                            token = e_2.k(header, parcel);
                            break;
                        case 4:
                            time = e_2.H(header, parcel);
                            break;
                        default:
                            e_2.K(header, parcel);
                            break;
                    }
                }
                e_2.p(end, parcel);
                return new TimedToken(token, type, status, time);
            }
            // Ids 1 to 8 map in order onto the constructor. Id 3 nests a `ConnectionInfo`, which
            // may itself nest another through its own id 4.
            case 19: {
                int end = e_2.L(parcel);
                String name = null;
                long timestamp = 0;
                ConnectionInfo connectionInfo = null;
                Bundle extras = null;
                String origin = null;
                String category = null;
                String label = null;
                String detail = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            name = e_2.k(header, parcel);
                            break;
                        case 2:
                            timestamp = e_2.H(header, parcel);
                            break;
                        case 3:
                            connectionInfo = (ConnectionInfo) e_2.j(parcel, header, ConnectionInfo.CREATOR);
                            break;
                        case 4:
                            extras = e_2.g(header, parcel);
                            break;
                        case 5:
                            origin = e_2.k(header, parcel);
                            break;
                        case 6:
                            category = e_2.k(header, parcel);
                            break;
                        case 7:
                            label = e_2.k(header, parcel);
                            break;
                        case 8:
                            detail = e_2.k(header, parcel);
                            break;
                        default:
                            e_2.K(header, parcel);
                            break;
                    }
                }
                e_2.p(end, parcel);
                return new EventRecord(name, timestamp, connectionInfo, extras, origin, category, label, detail);
            }
            // Only id 2 is stored; the version stays 0 when it is missing.
            case 20: {
                int end = e_2.L(parcel);
                int version = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            version = e_2.F(header, parcel);
                            break;
                        default:
                            e_2.K(header, parcel);
                            break;
                    }
                }
                e_2.p(end, parcel);
                return new VersionHolder(version);
            }
            // Reads exactly three ints in order with no header or bound. `fromEnd` is true only
            // when the third int is exactly 1, so 0, 2 or -1 all give false.
            case 21: {
                PositionInfo positionInfo = new PositionInfo();
                positionInfo.position = parcel.readInt();
                positionInfo.offset = parcel.readInt();
                positionInfo.fromEnd = parcel.readInt() == 1;
                return positionInfo;
            }
            // Reads position, offset and a flag the same way as case 21, where only an exact 1
            // counts as true, then a length int.
            case 22: {
                IntArrayInfo intArrayInfo = new IntArrayInfo();
                intArrayInfo.position = parcel.readInt();
                intArrayInfo.offset = parcel.readInt();
                intArrayInfo.flagged = parcel.readInt() == 1;
                int length = parcel.readInt();
                // An array is allocated and filled only for a positive length. For 0 or a negative
                // value nothing further is read, and `values` keeps whatever the `IntArrayInfo`
                // constructor left there.
                if (length > 0) {
                    intArrayInfo.values = new int[length];
                    // `readIntArray` fills the array just allocated rather than creating one, so
                    // its size is set by the length int read above.
                    parcel.readIntArray(intArrayInfo.values);
                }
                return intArrayInfo;
            }
            // The order is position, offset, two length-prefixed int arrays, three flag ints, then
            // a list. Each array follows the same rule as case 22: a count of 0 or less reads no
            // elements.
            case 23: {
                ExtendedIntArrayInfo extendedIntArrayInfo = new ExtendedIntArrayInfo();
                extendedIntArrayInfo.position = parcel.readInt();
                extendedIntArrayInfo.offset = parcel.readInt();
                extendedIntArrayInfo.mSelectedFontList_count = parcel.readInt();
                if (extendedIntArrayInfo.mSelectedFontList_count > 0) {
                    extendedIntArrayInfo.mSelectedFontList = new int[extendedIntArrayInfo.mSelectedFontList_count];
                    parcel.readIntArray(extendedIntArrayInfo.mSelectedFontList);
                }
                extendedIntArrayInfo.mAllFontList_count = parcel.readInt();
                if (extendedIntArrayInfo.mAllFontList_count > 0) {
                    extendedIntArrayInfo.mAllFontList = new int[extendedIntArrayInfo.mAllFontList_count];
                    parcel.readIntArray(extendedIntArrayInfo.mAllFontList);
                }
                // `chosen` starts true and is cleared unless the next int is exactly 1. This gives
                // the same result as the two flag lines above it: 1 → true, anything else → false.
                boolean chosen = true;
                extendedIntArrayInfo.mIsSelectedDiff = parcel.readInt() == 1;
                extendedIntArrayInfo.mBackupOnce = parcel.readInt() == 1;
                // This read consumes the third flag int after `mIsSelectedDiff` and `mBackupOnce`,
                // so the order of these three reads is fixed.
                if (parcel.readInt() != 1) {
                    chosen = false;
                }
                extendedIntArrayInfo.mChosen = chosen;
                // The list's elements are resolved with the class loader of `IntArrayInfo`. The
                // returned `ArrayList` is raw, so element types are not checked here.
                extendedIntArrayInfo.items = parcel.readArrayList(IntArrayInfo.class.getClassLoader());
                return extendedIntArrayInfo;
            }
            // Three optional strings at ids 1, 2 and 3, passed in that order.
            case 24: {
                int end = e_2.L(parcel);
                String first = null;
                String second = null;
                String third = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            first = e_2.k(header, parcel);
                            break;
                        case 2:
                            second = e_2.k(header, parcel);
                            break;
                        case 3:
                            third = e_2.k(header, parcel);
                            break;
                        default:
                            e_2.K(header, parcel);
                            break;
                    }
                }
                e_2.p(end, parcel);
                return new TextTriple(first, second, third);
            }
            // Handles ids 2 to 11; id 1 goes to the default branch. Seven string fields at ids 2
            // to 8 are followed by a nested `Intent` (id 9), a binder (id 10) and a boolean (id
            // 11), and the constructor receives them in that id order.
            case 25: {
                int end = e_2.L(parcel);
                String action = null;
                String uri = null;
                String mimeType = null;
                String packageName = null;
                String className = null;
                String flags = null;
                String extras = null;
                Intent intent = null;
                IBinder binder = null;
                boolean enabled = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            action = e_2.k(header, parcel);
                            break;
                        case 3:
                            uri = e_2.k(header, parcel);
                            break;
                        case 4:
                            mimeType = e_2.k(header, parcel);
                            break;
                        case 5:
                            packageName = e_2.k(header, parcel);
                            break;
                        case 6:
                            className = e_2.k(header, parcel);
                            break;
                        case 7:
                            flags = e_2.k(header, parcel);
                            break;
                        case 8:
                            extras = e_2.k(header, parcel);
                            break;
                        case 9:
                            intent = (Intent) e_2.j(parcel, header, Intent.CREATOR);
                            break;
                        case 10:
                            binder = e_2.E(header, parcel);
                            break;
                        case 11:
                            enabled = e_2.A(header, parcel);
                            break;
                        default:
                            e_2.K(header, parcel);
                            break;
                    }
                }
                e_2.p(end, parcel);
                return new ShareInfo(action, uri, mimeType, packageName, className, flags, extras, intent, binder, enabled);
            }
            // The largest branch. It handles ids 2 to 14, 16 to 19 and 24 to 30, so headers with
            // id 15 or 20 to 23 reach the default branch and set nothing.
            case 26: {
                int end = e_2.L(parcel);
                String baseUrl = null;
                String html = null;
                boolean customClose = false;
                ShareInfo shareInfo = null;
                IBinder clientBinder = null;
                IBinder listenerBinder = null;
                IBinder viewBinder = null;
                IBinder eventBinder = null;
                IBinder userBinder = null;
                IBinder messageBinder = null;
                String url = null;
                IBinder offlineBinder = null;
                IBinder sourceBinder = null;
                IBinder callbackBinder = null;
                String debugSignals = null;
                int orientation = 0;
                int type = 0;
                String requestId = null;
                ValidationResult validationResult = null;
                String adUnitId = null;
                String slotId = null;
                PlaybackOptions playbackOptions = null;
                boolean overlayFlag = false;
                long timestamp = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            // Ids 2, 14 and 17 nest a `ShareInfo`, a `ValidationResult` and a
                            // `PlaybackOptions`, each read with that type's `CREATOR` and cast, so
                            // each may remain null.
                            shareInfo = (ShareInfo) e_2.j(parcel, header, ShareInfo.CREATOR);
                            break;
                        case 3:
                            clientBinder = e_2.E(header, parcel);
                            break;
                        case 4:
                            listenerBinder = e_2.E(header, parcel);
                            break;
                        case 5:
                            viewBinder = e_2.E(header, parcel);
                            break;
                        case 6:
                            eventBinder = e_2.E(header, parcel);
                            break;
                        case 7:
                            baseUrl = e_2.k(header, parcel);
                            break;
                        case 8:
                            customClose = e_2.A(header, parcel);
                            break;
                        case 9:
                            html = e_2.k(header, parcel);
                            break;
                        case 10:
                            userBinder = e_2.E(header, parcel);
                            break;
                        case 11:
                            orientation = e_2.F(header, parcel);
                            break;
                        case 12:
                            type = e_2.F(header, parcel);
                            break;
                        case 13:
                            url = e_2.k(header, parcel);
                            break;
                        case 14:
                            validationResult = (ValidationResult) e_2.j(parcel, header, ValidationResult.CREATOR);
                            break;
                        case 16:
                            debugSignals = e_2.k(header, parcel);
                            break;
                        case 17:
                            playbackOptions = (PlaybackOptions) e_2.j(parcel, header, PlaybackOptions.CREATOR);
                            break;
                        case 18:
                            messageBinder = e_2.E(header, parcel);
                            break;
                        case 19:
                            requestId = e_2.k(header, parcel);
                            break;
                        case 24:
                            adUnitId = e_2.k(header, parcel);
                            break;
                        case 25:
                            slotId = e_2.k(header, parcel);
                            break;
                        case 26:
                            offlineBinder = e_2.E(header, parcel);
                            break;
                        case 27:
                            sourceBinder = e_2.E(header, parcel);
                            break;
                        case 28:
                            callbackBinder = e_2.E(header, parcel);
                            break;
                        case 29:
                            overlayFlag = e_2.A(header, parcel);
                            break;
                        case 30:
                            timestamp = e_2.H(header, parcel);
                            break;
                        default:
                            e_2.K(header, parcel);
                            break;
                    }
                }
                e_2.p(end, parcel);
                // Arguments follow ascending id order: id 2 first, id 14 before id 16, and id 19
                // before id 24. A new field should keep both the switch and this call in that
                // order.
                return new AdOverlayInfoParcel(shareInfo, clientBinder, listenerBinder, viewBinder, eventBinder, baseUrl, customClose, html, userBinder, orientation, type, url, validationResult, debugSignals, playbackOptions, messageBinder, requestId, adUnitId, slotId, offlineBinder, sourceBinder, callbackBinder, overlayFlag, timestamp);
            }
            // Name at id 1 and count at id 2; the constructor takes them in that order.
            case 27: {
                int end = e_2.L(parcel);
                int count = 0;
                String name = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            name = e_2.k(header, parcel);
                            break;
                        case 2:
                            count = e_2.F(header, parcel);
                            break;
                        default:
                            e_2.K(header, parcel);
                            break;
                    }
                }
                e_2.p(end, parcel);
                return new NamedCount(name, count);
            }
            // The constructor is handed the parcel before `readValue` runs, so any data it
            // consumes, if it consumes any, must come first on the wire.
            case 28: {
                IntegerValue integerValue = new IntegerValue(parcel);
                // `readValue` uses the class loader of `IntegerValue` and its result is cast to
                // `Integer`. A written null yields null, while a value of another type throws
                // `ClassCastException`.
                integerValue.value = (Integer) parcel.readValue(IntegerValue.class.getClassLoader());
                return integerValue;
            }
            // Reached for every `kind` outside 0 to 28. It handles ids 2 to 6 (name, major, minor
            // and two flags) and passes them in id order; id 1 goes to the default branch.
            default: {
                int end = e_2.L(parcel);
                String name = null;
                int major = 0;
                int minor = 0;
                boolean valid = false;
                boolean verified = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            name = e_2.k(header, parcel);
                            break;
                        case 3:
                            major = e_2.F(header, parcel);
                            break;
                        case 4:
                            minor = e_2.F(header, parcel);
                            break;
                        case 5:
                            valid = e_2.A(header, parcel);
                            break;
                        case 6:
                            verified = e_2.A(header, parcel);
                            break;
                        default:
                            e_2.K(header, parcel);
                            break;
                    }
                }
                e_2.p(end, parcel);
                return new ValidationResult(name, major, minor, valid, verified);
            }
        }
    }

    /**
     * Allocates an array of length `i` for the type that `createFromParcel` builds for the same
     * `kind`. Both switches must map each `kind` to the same class, since storing an object into
     * an array of another type throws `ArrayStoreException`. Every element starts null, and a
     * negative `i` throws `NegativeArraySizeException`.
     */
    @Override
    public final Object[] newArray(int i) {
        switch (this.kind) {
            case 0:
                return new IntentInfo[i];
            case 1:
                return new ServerHolder[i];
            case 2:
                return new ServiceInfo[i];
            case 3:
                return new CollectAction[i];
            case 4:
                return new FlagParcel[i];
            case 5:
                return new BinderPair[i];
            case 6:
                return new DisplayOptions[i];
            case 7:
                return new PlaybackOptions[i];
            case 8:
                return new StringPair[i];
            case 9:
                return new CounterState[i];
            case 10:
                return new ConnectionInfo[i];
            case 11:
                return new LabeledRange[i];
            case 12:
                return new ListingWindow[i];
            case 13:
                return new RangeBounds[i];
            case 14:
                return new TitleHolder[i];
            case 15:
                return new FlagSet[i];
            case 16:
                return new AdRequestParcel[i];
            case 17:
                return new AdSizeParcel[i];
            case 18:
                return new TimedToken[i];
            case 19:
                return new EventRecord[i];
            case 20:
                return new VersionHolder[i];
            case 21:
                return new PositionInfo[i];
            case 22:
                return new IntArrayInfo[i];
            case 23:
                return new ExtendedIntArrayInfo[i];
            case 24:
                return new TextTriple[i];
            case 25:
                return new ShareInfo[i];
            case 26:
                return new AdOverlayInfoParcel[i];
            case 27:
                return new NamedCount[i];
            case 28:
                return new IntegerValue[i];
            // Matches the default branch of `createFromParcel`, so any `kind` outside 0 to 28
            // pairs `ValidationResult` objects with a `ValidationResult[]`.
            default:
                return new ValidationResult[i];
        }
    }
}
