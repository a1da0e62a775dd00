/*
 * Rebuilds about thirty different parcelable value types from an Android Parcel through one
 * Parcelable.Creator, choosing the type by the integer kind fixed at construction. newArray and
 * createFromParcel switch on the same kind, and for every kind from 0 to 28 plus the default they
 * name the same class, so arrays and instances agree. Each createFromParcel branch follows one
 * pattern: read a header giving an end position, loop over tagged fields until that position, keep
 * known fields in locals that start at 0, false or null, skip unknown tags, close the header, then
 * call the type's constructor. Some branches read nested values through other classes' CREATOR
 * fields, so reading one object may read others in turn.
 */
package app.parcel.creators;

import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.Term;

import java.util.ArrayList;

import r2.ParcelReader;

/**
 * Holds no state besides kind, so one instance can serve every read of its type. Each type needs
 * its own instance, since nothing passed to either method selects the type.
 */
public final class SwitchingParcelCreator implements Parcelable.Creator {

    /**
     * Selects the branch in both methods. The values 0 through 28 name specific classes, and every
     * other value, including negatives, falls to the default branch that builds
     * DeleteConfirmListener. The field is final, so a creator's type never changes after
     * construction.
     */
    public final int kind;   // tells which kind of parcelable it is

    /**
     * Accepts any int without checking it. An out-of-range value is not rejected but maps to the
     * default branch: new SwitchingParcelCreator(29) and new SwitchingParcelCreator(-1) both build
     * DeleteConfirmListener objects and arrays.
     */
    public SwitchingParcelCreator(int i) {
        this.kind = i;
    }

    /**
     * Allocates an array of length i, filled with nulls, whose element class matches the kind, so
     * callers get the concrete element type rather than a plain Object[]. A negative i throws
     * NegativeArraySizeException from the allocation. Adding a kind means adding a case here and
     * one in createFromParcel that name the same class; otherwise arrays and instances of that
     * kind would disagree.
     */
    @Override
    public final Object[] newArray(int i) {
        switch (kind) {
            case 0: {
                return new ChallengeAdapter[i];
            }
            case 1: {
                return new CoordinateHolder[i];
            }
            case 2: {
                return new MapTypeSelectedListener[i];
            }
            case 3: {
                return new LocationHolder[i];
            }
            case 4: {
                return new LocationListHolder[i];
            }
            case 5: {
                return new FileDescriptorHolder[i];
            }
            case 6: {
                return new SaveClickHolder[i];
            }
            case 7: {
                return new SummaryTimer[i];
            }
            case 8: {
                return new ByteBlob[i];
            }
            case 9: {
                return new FlagHolder[i];
            }
            case 10: {
                return new TermListHolder[i];
            }
            case 11: {
                return new GoalsRefreshTask[i];
            }
            case 12: {
                return new ConnectionInfo[i];
            }
            case 13: {
                return new ExtendedInfo[i];
            }
            case 14: {
                return new EditClickListener[i];
            }
            case 15: {
                return new SaveClickListener[i];
            }
            case 16: {
                return new DateTimeClickListener[i];
            }
            case 17: {
                return new DurationPickerListener[i];
            }
            case 18: {
                return new LatLngListTypeToken[i];
            }
            case 19: {
                return new CoordinateWrapper[i];
            }
            case 20: {
                return new CountHolder[i];
            }
            case 21: {
                return new NameHolder[i];
            }
            case 22: {
                return new ByteBlobHolder[i];
            }
            case 23: {
                return new RouteTimer[i];
            }
            case 24: {
                return new DatabaseHelper[i];
            }
            case 25: {
                return new DurationListHolder[i];
            }
            case 26: {
                return new BackgroundThread[i];
            }
            case 27: {
                return new GoalDetails[i];
            }
            case 28: {
                return new GoalItem[i];

            }
            // Reached for every kind outside 0 to 28, which matches the default branch of
            // createFromParcel.
            default: {
                return new DeleteConfirmListener[i];
            }
        }
    }

    /**
     * Reads from the parcel's current position, so the caller must have placed it at the start of
     * the object's header. Fields are matched by tag, not by position, so they may arrive in any
     * order. Each branch returns an object even when some or all known fields are missing, using
     * the local defaults for those fields.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 0: {
                // The result is used only as an end bound compared against dataPosition. The loop
                // ends only once the field reads have moved dataPosition to or past this value.
                int endPos0 = ParcelReader.readHeader(parcel);
                // When a tag never appears, its default stands: version0 stays 0 and edgeList0
                // stays null, and both are passed to the constructor as they are.
                int version0 = 0;
                ArrayList<SaveClickListener> edgeList0 = null;

                while (parcel.dataPosition() < endPos0) {
                    int paramId0 = parcel.readInt();  // read the parcel
                    // The char cast keeps only the low 16 bits of the tag int to choose the case,
                    // while the full int goes to the helper. For example, a tag of 0x00080003
                    // selects case 3. If a tag appears twice, the later read overwrites the
                    // earlier value.
                    switch ((char) paramId0) {
                        case 2:
                            version0 = ParcelReader.readIntField(paramId0, parcel);
                            break;
                        case 3:
                            edgeList0 = ParcelReader.readParcelableArray(parcel, paramId0, SaveClickListener.CREATOR);
                            break;
                        default:
                            // Unknown tags are skipped rather than rejected, so data carrying
                            // extra fields still decodes. Every branch uses the same default.
                            ParcelReader.skipUnknown(paramId0, parcel);
                            break;
                    }

                }

                // Every branch makes this call with its own end value, after its loop and before
                // it builds the result.
                ParcelReader.finishHeader(endPos0, parcel);
                // edgeList0 holds SaveClickListener entries decoded through
                // SaveClickListener.CREATOR. It is passed straight to the constructor and is null
                // when tag 3 was absent.
                return new ChallengeAdapter(version0, edgeList0);
            }
            case 1: {
                int endPos1 = ParcelReader.readHeader(parcel);
                int version1 = 0;
                Coordinate coord = null;

                while (parcel.dataPosition() < endPos1) {
                    int paramId1 = parcel.readInt();
                    switch ((char) paramId1) {
                        case 2:
                            version1 = ParcelReader.readIntField(paramId1, parcel);
                            break;
                        case 3:
                            // Tag 3 holds a nested Coordinate read through Coordinate.CREATOR. The
                            // cast throws ClassCastException if that creator yields some other
                            // type.
                            coord = (Coordinate) ParcelReader.readParcelable(parcel, paramId1, Coordinate.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknown(paramId1, parcel);
                            break;
                    }
                }

                ParcelReader.finishHeader(endPos1, parcel);
                // Uses the same tags and types as kind 19, which builds CoordinateWrapper; only
                // the result class differs.
                return new CoordinateHolder(version1, coord);
            }
            case 2: {
                int endPos2 = ParcelReader.readHeader(parcel);
                String nodeId2 = null;
                int version2 = 0;

                while (parcel.dataPosition() < endPos2) {
                    int paramId2 = parcel.readInt();
                    switch ((char) paramId2) {
                        case 2:
                            version2 = ParcelReader.readIntField(paramId2, parcel);
                            break;
                        case 3:
                            nodeId2 = ParcelReader.readString(paramId2, parcel);
                            break;
                        default:
                            ParcelReader.skipUnknown(paramId2, parcel);
                            break;
                    }
                }

                ParcelReader.finishHeader(endPos2, parcel);
                // The constructor takes the string first and the version second, the reverse of
                // their tag numbers 3 and 2, so argument order here does not follow tag order.
                // Kinds 7 and 18 read this same layout.
                return new MapTypeSelectedListener(nodeId2, version2);
            }
            case 3: {
                int endPos3 = ParcelReader.readHeader(parcel);
                int version3 = 0;
                Location loc = null;

                while (parcel.dataPosition() < endPos3) {
                    int paramId3 = parcel.readInt();
                    switch ((char) paramId3) {
                        // Unlike kinds 0 to 2, this branch numbers the version as tag 1 and the
                        // Location as tag 2. Copying a neighbouring branch's tag numbers would
                        // therefore read the wrong fields.
                        case 1:
                            version3 = ParcelReader.readIntField(paramId3, parcel);
                           break;
                        case 2:
                            loc = (Location) ParcelReader.readParcelable(parcel, paramId3, Location.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknown(paramId3, parcel);
                            break;
                    }

                }
                ParcelReader.finishHeader(endPos3, parcel);
                return new LocationHolder(version3, loc);
            }
            case 4: {
                int endPos4 = ParcelReader.readHeader(parcel);
                int version4 = 0;
                ArrayList<Location> edgeList = null;

                while (parcel.dataPosition() < endPos4) {
                    int paramId4 = parcel.readInt();  // read the parcel

                    switch ((char) paramId4) {
                        case 1:
                            version4 = ParcelReader.readIntField(paramId4, parcel);
                            break;
                        case 2:
                            // Tag 2 is a list of Location values read through Location.CREATOR,
                            // the same creator kind 3 uses for its single value.
                            edgeList = ParcelReader.readParcelableArray(parcel, paramId4, Location.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknown(paramId4, parcel);
                            break;
                    }
                }
                ParcelReader.finishHeader(endPos4, parcel);
                return new LocationListHolder(version4, edgeList);
            }
            case 5: {
                int endPos5 = ParcelReader.readHeader(parcel);
                int version5 = 0;
                ParcelFileDescriptor fileDescriptor = null;

                while (parcel.dataPosition() < endPos5) {
                    int paramId5 = parcel.readInt();

                    switch ((char) paramId5) {
                        case 2:
                            version5 = ParcelReader.readIntField(paramId5, parcel);
                            break;
                        case 3:
                            // Tag 3 carries a ParcelFileDescriptor read through the platform's
                            // ParcelFileDescriptor.CREATOR. The object is handed to
                            // FileDescriptorHolder, and this method keeps no other reference to
                            // it.
                            fileDescriptor = (ParcelFileDescriptor) ParcelReader.readParcelable(parcel, paramId5, ParcelFileDescriptor.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknown(paramId5, parcel);
                            break;
                    }
                }
                ParcelReader.finishHeader(endPos5, parcel);
                return new FileDescriptorHolder(version5, fileDescriptor);
            }
            case 6: {
                int endPos6 = ParcelReader.readHeader(parcel);
                int version6 = 0;
                SaveClickListener edge = null;

                while (parcel.dataPosition() < endPos6) {
                    int paramId6 = parcel.readInt();
                    switch ((char) paramId6) {
                        case 2:
                            version6 = ParcelReader.readIntField(paramId6, parcel);
                            break;
                        case 3:
                            // Tag 3 is a single SaveClickListener, the type built by kind 15,
                            // while kind 0 reads a list of the same type.
                            edge = (SaveClickListener) ParcelReader.readParcelable(parcel, paramId6, SaveClickListener.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknown(paramId6, parcel);
                            break;
                    }
                }
                ParcelReader.finishHeader(endPos6, parcel);
                return new SaveClickHolder(version6, edge);
            }
            case 7: {
                int endPos7 = ParcelReader.readHeader(parcel);
                String nodeId7 = null;
                int version7 = 0;

                while (parcel.dataPosition() < endPos7 ) {
                    int paramId7 = parcel.readInt();

                    switch ((char) paramId7) {
                        case 2:
                            version7 = ParcelReader.readIntField(paramId7, parcel);
                            break;
                        case 3:
                            nodeId7 = ParcelReader.readString(paramId7, parcel);
                            break;
                        default:
                            ParcelReader.skipUnknown(paramId7, parcel);
                            break;
                    }
                }
                ParcelReader.finishHeader(endPos7, parcel);
                // The argument order is string then version, as in kind 2, although the tags run
                // version first.
                return new SummaryTimer(nodeId7, version7);
            }
            case 8:{
                int endPos8 = ParcelReader.readHeader(parcel);
                // The layout has three fields: an int at tag 1, the version at tag 2 and a byte
                // array at tag 3. The layout and constructor order match kind 22, which builds
                // ByteBlobHolder.
                int code = 0;
                int version8 = 0;
                byte[] bytes = null;

                while (parcel.dataPosition() < endPos8) {
                    int paramId = parcel.readInt();
                    switch ((char) paramId) {
                        case 1:
                            code = ParcelReader.readIntField(paramId, parcel);
                            break;
                        case 2:
                            version8 = ParcelReader.readIntField(paramId, parcel);
                            break;
                        case 3:
                            bytes = ParcelReader.readByteArray(paramId, parcel);
                           break;
                        default:
                            ParcelReader.skipUnknown(paramId, parcel);
                            break;
                    }
                }

                ParcelReader.finishHeader(endPos8, parcel);
                // bytes stays null, not an empty array, when tag 3 is missing.
                return new ByteBlob(code, version8, bytes);
            }

            case 9: {
                int endPos9 = ParcelReader.readHeader(parcel);
                int version9 = 0;
                boolean flag = false;

                while (parcel.dataPosition() < endPos9) {
                    int paramId = parcel.readInt();
                    switch ((char) paramId) {
                        case 1:
                            version9 = ParcelReader.readIntField(paramId, parcel);
                            break;
                        case 2:
                            // Tag 2 is a boolean. When it is absent, flag stays false, so after
                            // construction a missing field cannot be told apart from an explicit
                            // false.
                            flag = ParcelReader.readBoolean(paramId, parcel);
                            break;
                        default:
                            ParcelReader.skipUnknown(paramId, parcel);
                            break;
                    }
                }

                ParcelReader.finishHeader(endPos9, parcel);
                return new FlagHolder(version9, flag);
            }
            case 10: {
                int endPos10 = ParcelReader.readHeader(parcel);
                int  cat10 = 0;
                ArrayList<Term> edges10 = null;
                while (parcel.dataPosition() < endPos10) {
                    int paramId = parcel.readInt();
                    switch ((char) paramId) {
                        case 1:
                            cat10 = ParcelReader.readIntField(paramId, parcel);
                            break;
                        case 2:
                            // Tag 2 is a list of Term values from the wearable library, read
                            // through Term.CREATOR. The list stays null if that tag is absent.
                            edges10 = ParcelReader.readParcelableArray(parcel, paramId, Term.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknown(paramId, parcel);
                            break;
                    }
                }

                ParcelReader.finishHeader(endPos10, parcel);
                    return new TermListHolder(cat10, edges10);
            }
            case 11: {
                int end = ParcelReader.readHeader(parcel);
                String str11 = null;
                int type = 0;
                int category = 0;

                while ( parcel.dataPosition() < end ) {
                    int paramId = parcel.readInt();
                    switch ( (char)paramId ) {
                        case 1 :
                           // Here tag 1 is a string, unlike most branches, where tag 1 or 2 is an
                           // int. The ints type and category sit at tags 2 and 3, and the
                           // constructor takes all three in tag order.
                           str11 = ParcelReader.readString( paramId, parcel ); break;
                        case 2 :
                            type = ParcelReader.readIntField( paramId, parcel );   break;
                        case 3 :
                            category = ParcelReader.readIntField( paramId, parcel );   break;
                        default :
                            ParcelReader.skipUnknown( paramId, parcel );   break;
                    }
                }
                ParcelReader.finishHeader( end, parcel );
                return new GoalsRefreshTask( str11, type, category );
            }

            case 12: {
                int end = ParcelReader.readHeader( parcel );
                IBinder condition = null;
                IntentFilter[] intentFilter = null;
                String flag = null;
                String pkgName = null;

                while ( parcel.dataPosition() < end ) {
                    int paramId = parcel.readInt( );
                    switch ( (char) paramId ) {
                        case 2:
                            // Tag 2 is an IBinder read with readStrongBinder. This layout has no
                            // case for tag 1, so a tag 1 field is skipped.
                            condition = ParcelReader.readStrongBinder( paramId, parcel );  break;
                        case 3:
                            // The result is cast to IntentFilter[], so it must be that exact array
                            // type; any other array type makes the cast throw ClassCastException.
                            intentFilter = (IntentFilter[])ParcelReader.readTypedArray( parcel, paramId, IntentFilter.CREATOR );  break;
                        case 4:
                            flag = ParcelReader.readString( paramId, parcel );   break;
                        case 5:
                            pkgName = ParcelReader.readString( paramId, parcel );    break;
                        default:
                            ParcelReader.skipUnknown( paramId, parcel );  break;
                    }
                }
                ParcelReader.finishHeader( end, parcel );
                // All four values default to null, and the constructor receives tags 2 to 5 in tag
                // order.
                return new ConnectionInfo( condition, intentFilter, flag, pkgName );
            }
            case 13: {
                int end = ParcelReader.readHeader( parcel );
                String packageName = null;
                String tag = null;
                int version = 0;
                byte[] bytes = null;

                while ( parcel.dataPosition() < end ) {
                    int paramId = parcel.readInt( );
                    switch ( (char) paramId ) {
                        case 2:
                            // Tags 2 to 5 arrive as version, package name, bytes and tag string.
                            // The constructor takes version, package name, tag, then bytes, which
                            // swaps the last two relative to tag order.
                            version = ParcelReader.readIntField( paramId, parcel );  break;
                        case 3:
                            packageName = ParcelReader.readString( paramId, parcel );   break;
                        case 4:
                            bytes = ParcelReader.readByteArray( paramId, parcel );   break;
                        case 5:
                            tag = ParcelReader.readString( paramId, parcel );    break;
                        default:
                            ParcelReader.skipUnknown( paramId, parcel );   break;
                    }
                }
                ParcelReader.finishHeader( end, parcel );
                return new ExtendedInfo( version, packageName, tag, bytes );
            }
            case 14: {
              int end = ParcelReader.readHeader( parcel );
              String nodeId14 = null;
              DataHolder result14 = null;

                while ( parcel.dataPosition() < end ) {
                    int paramId = parcel.readInt( );
                    switch ( (char) paramId ) {
                        case 1:
                            nodeId14 = ParcelReader.readString( paramId, parcel );  break;
                        case 2:
                            // Tag 2 is a DataHolder from the Play services data library, read
                            // through its CREATOR. This layout has no version field.
                            result14 = (DataHolder) ParcelReader.readParcelable( parcel, paramId, DataHolder.CREATOR );   break;
                        default:
                            ParcelReader.skipUnknown( paramId, parcel );   break;
                    }
                }
                ParcelReader.finishHeader( end, parcel );
                return new EditClickListener( nodeId14, result14 );
              }
            case 15: {
                int end = ParcelReader.readHeader( parcel );
                String mRequestId = null;
                int version = 0;
                String mPath = null;
                boolean computing = false ;

                while ( parcel.dataPosition() < end ) {
                    int paramId = parcel.readInt( );
                    switch ( (char) paramId ) {
                        case 2:
                            mRequestId = ParcelReader.readString( paramId, parcel ); break;
                        case 3:
                            mPath = ParcelReader.readString( paramId, parcel ); break;
                        case 4:
                            // The version sits at tag 4, after two strings, yet it is the
                            // constructor's second argument, between the tag 2 and tag 3 strings.
                            // Tag 5 is a boolean that defaults to false.
                            version = ParcelReader.readIntField( paramId, parcel ); break;
                        case 5:
                            computing = ParcelReader.readBoolean( paramId, parcel ); break;
                        default:
                            ParcelReader.skipUnknown( paramId, parcel ); break;
                     }
                }
                ParcelReader.finishHeader( end, parcel );
                return new SaveClickListener( mRequestId, version, mPath, computing );
            }
            case 16: {
                int end = ParcelReader.readHeader( parcel );
                int version = 0;
                HeartRatePickerListener result = null;

                while ( parcel.dataPosition() < end ) {
                    int paramId = parcel.readInt( );
                    switch ( (char) paramId ) {
                        case 2:
                            version = ParcelReader.readIntField( paramId, parcel ); break;
                        case 3:
                            // Tag 3 is a HeartRatePickerListener decoded through its own CREATOR
                            // and cast to that type. It stays null when absent.
                            result = (HeartRatePickerListener) ParcelReader.readParcelable( parcel, paramId, HeartRatePickerListener.CREATOR );  break;
                        default:
                            ParcelReader.skipUnknown( paramId, parcel );  break;
                    }
                }
                ParcelReader.finishHeader( end, parcel );
                return new DateTimeClickListener( version, result );
            }
            case 17: {
                int end = ParcelReader.readHeader( parcel );
                String mRequestId17 = null;
                String pkg17 = null;
                long mInstanceId17 = 0;

                while ( parcel.dataPosition() < end ) {
                    int paramId = parcel.readInt( );
                    switch ( (char) paramId ) {
                        case 2:
                            mRequestId17 = ParcelReader.readString( paramId, parcel );   break;
                        case 3:
                            pkg17 = ParcelReader.readString( paramId, parcel );  break;
                        case 4:
                            // Tag 4 is a long read with readLong, defaulting to 0 when absent. The
                            // constructor takes the fields in tag order 2, 3, 4.
                            mInstanceId17 = ParcelReader.readLong( paramId, parcel );    break;
                        default:
                            ParcelReader.skipUnknown( paramId, parcel );  break;
                    }
                }
                ParcelReader.finishHeader( end, parcel );
                return new DurationPickerListener( mRequestId17, pkg17, mInstanceId17 );
            }
            case 18: {
                int end = ParcelReader.readHeader( parcel );
                String mRequestId = null;
                int version = 0;

                while ( parcel.dataPosition() < end ) {
                   int paramId = parcel.readInt( );
                    switch ( (char) paramId ) {
                        case 2:
                            version = ParcelReader.readIntField( paramId, parcel );   break;
                        case 3:
                            mRequestId = ParcelReader.readString( paramId, parcel );  break;
                        default:
                            ParcelReader.skipUnknown( paramId, parcel );   break;
                    }
                }
                ParcelReader.finishHeader( end, parcel );
                // This is the same layout as kinds 2 and 7: the version at tag 2 and a string at
                // tag 3, with the constructor taking the string first.
                return new LatLngListTypeToken( mRequestId, version );
            }
            // The tag numbering and types match kind 1 exactly. Because the two branches are
            // separate code, a change to one layout does not carry over to the other.
            case 19: {
               int end = ParcelReader.readHeader( parcel );
                int version = 0;
                Coordinate result19 = null;

                while ( parcel.dataPosition() < end ) {
                    int paramId = parcel.readInt( );
                    switch ( (char) paramId ) {
                        case 2:
                            version = ParcelReader.readIntField( paramId, parcel ); break;
                        case 3:
                            result19 = (Coordinate) ParcelReader.readParcelable( parcel, paramId, Coordinate.CREATOR );  break;
                        default:
                            ParcelReader.skipUnknown( paramId, parcel );   break;
                    }
                }
                ParcelReader.finishHeader( end, parcel );
                return new CoordinateWrapper( version, result19 );
            }
            case 20: {
                int end = ParcelReader.readHeader( parcel );
                int count = 0;

                while ( parcel.dataPosition() < end ) {
                    int paramId = parcel.readInt( );
                    switch ( (char) paramId ) {
                        case 2:
                            // Tag 2 is the only known tag. Every other tag, including 1, is
                            // skipped, and count stays 0 if tag 2 never appears.
                            count = ParcelReader.readIntField( paramId, parcel );  break;
                        default:
                            ParcelReader.skipUnknown( paramId, parcel );  break;
                    }
                }
                ParcelReader.finishHeader( end, parcel );
                return new CountHolder( count );
            }
            case 21: {
                int end = ParcelReader.readHeader( parcel );
                String name = null;

                while ( parcel.dataPosition() < end ) {
                  int paramId = parcel.readInt( );
                    switch ( (char) paramId ) {
                        case 1:
                            // The layout is a single string at tag 1. A parcel with no fields
                            // still returns a NameHolder built with null.
                            name = ParcelReader.readString( paramId, parcel );  break;
                        default:
                            ParcelReader.skipUnknown( paramId, parcel );  break;
                    }
                }
                ParcelReader.finishHeader( end, parcel );
                return new NameHolder( name );
                }
            case 22: {
                int end = ParcelReader.readHeader( parcel );
                byte[] bytes = null;
                int flags = 0;
                int version = 0;

                while ( parcel.dataPosition() < end ) {
                    int paramId = parcel.readInt( );
                    switch ((char) paramId) {
                        case 1:
                            flags = ParcelReader.readIntField( paramId, parcel );  break;
                        case 2:
                            version = ParcelReader.readIntField( paramId, parcel );  break;
                        case 3:
                            bytes = ParcelReader.readByteArray( paramId, parcel );  break;
                        default:
                            ParcelReader.skipUnknown( paramId, parcel );    break;
                    }
                }
                ParcelReader.finishHeader( end, parcel );
                // Uses the same tags, types and argument order as kind 8.
                return new ByteBlobHolder( flags, version, bytes );
            }
            case 23: {
                int end = ParcelReader.readHeader( parcel );
                int version = 0;
                int count = 0;

                while ( parcel.dataPosition() < end ) {
                    int paramId = parcel.readInt( );
                    switch ( (char) paramId ) {
                        case 2:
                            version = ParcelReader.readIntField( paramId, parcel );    break;
                        case 3:
                            // Two ints at tags 2 and 3 are passed in tag order, and both default
                            // to 0.
                            count = ParcelReader.readIntField( paramId, parcel );   break;
                        default:
                            ParcelReader.skipUnknown( paramId, parcel );    break;
                    }
                }
                ParcelReader.finishHeader( end, parcel );
                return new RouteTimer( version, count );
            }
            case 24: {
                int end = ParcelReader.readHeader( parcel );
                int innerName = 0;

                while ( parcel.dataPosition() < end ) {
                    int paramId = parcel.readInt( );
                    switch ( (char) paramId ) {
                        case 2:
                            // Like kind 20, the layout is a single int at tag 2, and all other
                            // tags are skipped.
                            innerName = ParcelReader.readIntField( paramId, parcel );   break;
                        default:
                            ParcelReader.skipUnknown( paramId, parcel );   break;
                    }
                }
                ParcelReader.finishHeader( end, parcel );
                return new DatabaseHelper( innerName );
            }
            case 25: {
                int end = ParcelReader.readHeader( parcel );
                int i = 0;
                ArrayList<DurationPickerListener> elements = null;
                long id = 0;

                while ( parcel.dataPosition() < end ) {
                    int paramId = parcel.readInt( );
                    switch ( (char) paramId ) {
                        case 2:
                            i = ParcelReader.readIntField( paramId, parcel );  break;
                        case 3:
                            id = ParcelReader.readLong( paramId, parcel );   break;
                        case 4:
                            // Tag 4 is a list decoded through DurationPickerListener.CREATOR, the
                            // type that kind 17 builds. The constructor takes the int, the long,
                            // then the list, which is tag order.
                            elements = ParcelReader.readParcelableArray( parcel, paramId, DurationPickerListener.CREATOR );  break;
                        default:
                            ParcelReader.skipUnknown( paramId, parcel );   break;
                    }
                }
                ParcelReader.finishHeader( end, parcel );
                return new DurationListHolder( i, id, elements );
            }
            case 26: {
                int end = ParcelReader.readHeader( parcel );
                byte f1 = 0, f2 = 0;
                String requestId = null;

                while ( parcel.dataPosition() < end ) {
                   int paramId = parcel.readInt( );
                    switch ( (char) paramId ) {
                        case 2:
                            // Tags 2 and 3 are single bytes read with readByte, each defaulting to
                            // 0, and tag 4 is a string.
                            f1 = ParcelReader.readByte( paramId, parcel );    break;
                        case 3:
                            f2 = ParcelReader.readByte( paramId, parcel );   break;
                        case 4:
                            requestId = ParcelReader.readString( paramId, parcel );   break;
                        default:
                            ParcelReader.skipUnknown( paramId, parcel );    break;
                    }
                }
                ParcelReader.finishHeader( end, parcel );
                return new BackgroundThread( f1, f2, requestId );
                }
            case 27: {
               int end = ParcelReader.readHeader( parcel );
                int i = 0;
                byte f1 = 0, f2 = 0, f3 = 0, f4 = 0;
                // The layout has twelve fields at tags 2 to 13: an int, six strings, four bytes
                // and a final string. The constructor takes them in tag order, so inserting a
                // field means matching both its tag and its argument position.
                String createdBy = null, nodeId = null, attr = null, name = null;
                String fulfilledOn = null, goalValue = null, tempGoal = null;

                while ( parcel.dataPosition() < end ) {
                   int paramId = parcel.readInt( );
                    switch ( (char) paramId ) {
                        case 2:
                            i = ParcelReader.readIntField( paramId, parcel );  break;
                        case 3:
                            createdBy= ParcelReader.readString( paramId, parcel );  break;
                        case 4:
                            nodeId= ParcelReader.readString( paramId, parcel );   break;
                        case 5:
                            attr= ParcelReader.readString( paramId, parcel );  break;
                        case 6:
                            name= ParcelReader.readString( paramId, parcel );  break;
                        case 7:
                            fulfilledOn= ParcelReader.readString( paramId, parcel );   break;
                        case 8:
                            goalValue= ParcelReader.readString( paramId, parcel );    break;
                        case 9:
                            f1= ParcelReader.readByte( paramId, parcel );   break;
                        case 10:
                            f2= ParcelReader.readByte( paramId, parcel );  break;
                        case 11:
                            f3= ParcelReader.readByte( paramId, parcel );   break;
                        case 12:
                            f4= ParcelReader.readByte( paramId, parcel );  break;
                        case 13:
                            tempGoal= ParcelReader.readString( paramId, parcel );   break;
                        default:
                            ParcelReader.skipUnknown( paramId, parcel );  break;
                    }
                }
                ParcelReader.finishHeader( end, parcel );
                return new GoalDetails( i, createdBy, nodeId, attr, name, fulfilledOn, goalValue, f1,
                                        f2, f3, f4, tempGoal);
            }

            case 28: {
                int end = ParcelReader.readHeader( parcel );
                // distance is a boxed Float set to null, so when tag 6 is absent the constructor
                // receives null rather than 0.0f.
                Float distance = null;
                String category = null, date = null;
                GoalsRefreshTask options = null;
                String value = null, endDate = null;
                GoalItemExtras extras = null;

                while ( parcel.dataPosition() < end ) {
                    int paramId = parcel.readInt( );
                    switch ( (char) paramId ) {
                        case 1:
                            endDate = ParcelReader.readString( paramId, parcel );   break;
                        case 2:
                            date = ParcelReader.readString( paramId, parcel );  break;
                        case 3:
                            // Tag 3 nests a GoalsRefreshTask and tag 7 a GoalItemExtras, each read
                            // through its class's CREATOR and cast to that class.
                            options = (GoalsRefreshTask) ParcelReader.readParcelable( parcel, paramId, GoalsRefreshTask.CREATOR );  break;
                        case 4:
                            category = ParcelReader.readString( paramId, parcel );  break;
                        case 5:
                            value = ParcelReader.readString( paramId, parcel );    break;
                        case 6:
                            distance = ParcelReader.readFloatObject( paramId, parcel );    break;
                        case 7:
                            extras = (GoalItemExtras) ParcelReader.readParcelable( parcel, paramId, GoalItemExtras.CREATOR );    break;
                        default:
                            ParcelReader.skipUnknown( paramId, parcel );   break;
                    }
                }
                ParcelReader.finishHeader( end, parcel );
                // The arguments run in tag order 1 to 7, even though the locals are declared in a
                // different order.
                return new GoalItem( endDate, date, options, category, value, distance, extras );
            }
            // Reached for any kind outside 0 to 28. Tag 2 is a list of GoalItem read through
            // GoalItem.CREATOR, and tag 3 is a GoalsRefreshTask, so one read here can descend two
            // levels of nested objects.
            default:  {
                int end = ParcelReader.readHeader( parcel );
                ArrayList<GoalItem> items = null;
                int type = 0;
                GoalsRefreshTask task = null;

                while ( parcel.dataPosition() < end ) {
                    int paramId = parcel.readInt( );
                    switch ( (char) paramId ) {
                        case 1:
                            type = ParcelReader.readIntField( paramId, parcel );   break;
                        case 2:
                            items = ParcelReader.readParcelableArray( parcel, paramId, GoalItem.CREATOR );   break;
                        case 3:
                            task = (GoalsRefreshTask) ParcelReader.readParcelable( parcel, paramId, GoalsRefreshTask.CREATOR );   break;
                        default:
                            ParcelReader.skipUnknown( paramId, parcel );   break;
                    }
                }
                ParcelReader.finishHeader( end, parcel );
                // The constructor takes type, items and task in tag order 1, 2, 3. items and task
                // stay null when their tags are absent.
                return new DeleteConfirmListener( type, items, task );
            }
        }
    }
}
