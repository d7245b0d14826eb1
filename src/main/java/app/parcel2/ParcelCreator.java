package app.parcel2;

import android.app.PendingIntent;
import android.location.Location;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.e_2;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fido.common.Transport;
import com.google.android.gms.fido.u2f.api.common.RegisterRequestParams;
import com.google.android.gms.fido.u2f.api.common.SignRequestParams;
import com.google.android.gms.internal.location.zzbe;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.util.ArrayList;
import java.util.List;

import location.ActivityIntentRequest;
import location.ActivityRecognitionRequest;
import location.ActivityRecord;
import location.ActivityRecordList;
import location.ClientInfo;
import location.FilterRequest;
import location.FlagSet;
import location.SleepRecord;
import location.StatusWithResult;
import u2f.ChannelInfo;
import u2f.ChannelList;
import u2f.ResultAlpha;
import u2f.ResultCode;
import u2f.ResultCodeException;
import u2f.TransportInfo;
import u2f.TransportParseException;
import u2f.TransportParser;

public final class ParcelCreator implements Parcelable.Creator {
   public final int kind;

   public ParcelCreator(final int clsId) {
      this.kind = clsId;
   }

   @Override
   public final Object createFromParcel(final Parcel parcel) {
      switch(this.kind) {
         case 0: {
            final int end = e_2.L(parcel);
            byte[] retVal0 = (byte[])null;
            byte[] retVal1 = (byte[])null;
            byte[] retVal2 = (byte[])null;
            String[] retVal3 = (String[])null;

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               switch((char)pop) {
                  case '\u0002':
                     retVal0 = e_2.h(pop, parcel);
                     break;
                  case '\u0003':
                     retVal1 = e_2.h(pop, parcel);
                     break;
                  case '\u0004':
                     retVal2 = e_2.h(pop, parcel);
                     break;
                  case '\u0005':
                     retVal3 = e_2.l(pop, parcel);
                     break;
                  default:
                     e_2.K(pop, parcel);
                     break;
               }
            }

            e_2.p(end, parcel);
            return new BinaryBlobs(retVal0, retVal1, retVal2, retVal3);
         }
         case 1: {
            final int end = e_2.L(parcel);
            String retVal4 = null;
            int secondNumber = 0;
            int firstNumber = 0;

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               switch((char)pop) {
                  case '\u0002':
                     firstNumber = e_2.F(pop, parcel);
                     break;
                  case '\u0003':
                     retVal4 = e_2.k(pop, parcel);
                     break;
                  case '\u0004':
                     secondNumber = e_2.F(pop, parcel);
                     break;
                  default:
                     e_2.K(pop, parcel);
                     break;
               }
            }

            e_2.p(end, parcel);
            return new ProtocolInfo(firstNumber, retVal4, secondNumber);
         }
         case 2: {
            final int end = e_2.L(parcel);
            String retVal5 = null;
            Boolean retVal6 = null;
            String retVal7 = null;
            String retVal8 = null;

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               switch((char)pop) {
                  case '\u0002':
                     retVal5 = e_2.k(pop, parcel);
                     break;
                  case '\u0003':
                     retVal6 = e_2.B(pop, parcel);
                     break;
                  case '\u0004':
                     retVal7 = e_2.k(pop, parcel);
                     break;
                  case '\u0005':
                     retVal8 = e_2.k(pop, parcel);
                     break;
                  default:
                     e_2.K(pop, parcel);
                     break;
               }
            }

            e_2.p(end, parcel);
            return new OptionalFlagRecord(retVal5, retVal6, retVal7, retVal8);
         }
         case 3: {
            final int end = e_2.L(parcel);
            UriDescriptor descriptor = (UriDescriptor)null;
            Uri uri = (Uri)null;
            byte[] data = (byte[])null;

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               switch((char)pop) {
                  case '\u0002':
                     descriptor = (UriDescriptor)e_2.j(parcel, pop, UriDescriptor.CREATOR);
                     break;
                  case '\u0003':
                     uri = (Uri)e_2.j(parcel, pop, Uri.CREATOR);
                     break;
                  case '\u0004':
                     data = e_2.h(pop, parcel);
                     break;
                  default:
                     e_2.K(pop, parcel);
                     break;
               }
            }

            e_2.p(end, parcel);
            return new UriPayload(descriptor, uri, data);
         }
         case 4: {
            final int end = e_2.L(parcel);
            UriDescriptorB descriptor = (UriDescriptorB)null;
            Uri uri = (Uri)null;
            byte[] data = (byte[])null;

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               switch((char)pop) {
                  case '\u0002':
                     descriptor = (UriDescriptorB)e_2.j(parcel, pop, UriDescriptorB.CREATOR);
                     break;
                  case '\u0003':
                     uri = (Uri)e_2.j(parcel, pop, Uri.CREATOR);
                     break;
                  case '\u0004':
                     data = e_2.h(pop, parcel);
                     break;
                  default:
                     e_2.K(pop, parcel);
                     break;
               }
            }

            e_2.p(end, parcel);
            return new UriPayloadB(descriptor, uri, data);
         }
         case 5: {
            final int code = parcel.readInt();

            try {
               return CodeMapping.fromCode(code);
            } catch (CodeEnumParseException exception) {
               throw new RuntimeException(exception);
            }
         }
         case 6: {
            final int end = e_2.L(parcel);
            byte[] firstBytes = (byte[])null;
            byte[] secondBytes = (byte[])null;
            byte[] thirdBytes = (byte[])null;
            long longValue = 0L;

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               switch((char)pop) {
                  case '\u0001':
                     longValue = e_2.H(pop, parcel);
                     break;
                  case '\u0002':
                     firstBytes = e_2.h(pop, parcel);
                     break;
                  case '\u0003':
                     secondBytes = e_2.h(pop, parcel);
                     break;
                  case '\u0004':
                     thirdBytes = e_2.h(pop, parcel);
                     break;
                  default:
                     e_2.K(pop, parcel);
                     break;
               }
            }

            e_2.p(end, parcel);
            return new LongPayload(longValue, firstBytes, secondBytes, thirdBytes);
         }
         case 7: {
            final int end = e_2.L(parcel);
            ArrayList records = null;

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               if ((char)pop != 1) {
                  e_2.K(pop, parcel);
               } else {
                  records = e_2.o(parcel, pop, LongPayload.CREATOR);
               }
            }

            e_2.p(end, parcel);
            return new RecordList(records);
         }
         case 8: {
            final int end = e_2.L(parcel);
            boolean flag = false;

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               if ((char)pop != 1) {
                  e_2.K(pop, parcel);
               } else {
                  flag = e_2.A(pop, parcel);
               }
            }

            e_2.p(end, parcel);
            return new BoolHolder(flag);
         }
         case 9: {
            final int code = parcel.readInt();

            try {
               return CodeEnum.fromCode(code);
            } catch (EnumParseException exception) {
               throw new IllegalArgumentException(exception);
            }
         }
         case 10: {
            final int end = e_2.L(parcel);
            String text = null;

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               if ((char)pop != 2) {
                  e_2.K(pop, parcel);
               } else {
                  text = e_2.k(pop, parcel);
               }
            }

            e_2.p(end, parcel);
            return new StringHolder(text);
         }
         case 11: {
            final int code = parcel.readInt();

            try {
               return ResultCode.alphaFromCode(code);
            } catch (ResultCodeException exception) {
               throw new RuntimeException(exception);
            }
         }
         case 12: {
            final int end = e_2.L(parcel);
            String text = null;
            String otherText = null;
            int number = 0;

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               switch((char)pop) {
                  case '\u0002':
                     number = e_2.F(pop, parcel);
                     break;
                  case '\u0003':
                     text = e_2.k(pop, parcel);
                     break;
                  case '\u0004':
                     otherText = e_2.k(pop, parcel);
                     break;
                  default:
                     e_2.K(pop, parcel);
                     break;
               }
            }

            e_2.p(end, parcel);
            return new ResultCode(number, text, otherText);
         }
         case 13: {
            final int end = e_2.L(parcel);
            String text = null;
            byte[] bytes = (byte[])null;
            ArrayList transports = null;
            int number = 0;

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               switch((char)pop) {
                  case '\u0001':
                     number = e_2.F(pop, parcel);
                     break;
                  case '\u0002':
                     bytes = e_2.h(pop, parcel);
                     break;
                  case '\u0003':
                     text = e_2.k(pop, parcel);
                     break;
                  case '\u0004':
                     transports = e_2.o(parcel, pop, Transport.CREATOR);
                     break;
                  default:
                     e_2.K(pop, parcel);
                     break;
               }
            }

            e_2.p(end, parcel);
            return new TransportInfo(number, bytes, text, transports);
         }
         case 14: {
            String value = parcel.readString();

            try {
               return TransportParser.fromString(value);
            } catch (TransportParseException exception) {
               throw new RuntimeException(exception);
            }
         }
         case 15: {
            final int end = e_2.L(parcel);
            String text = null;
            String otherText = null;
            int number = 0;
            byte[] bytes = (byte[])null;

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               switch((char)pop) {
                  case '\u0001':
                     number = e_2.F(pop, parcel);
                     break;
                  case '\u0002':
                     text = e_2.k(pop, parcel);
                     break;
                  case '\u0003':
                     bytes = e_2.h(pop, parcel);
                     break;
                  case '\u0004':
                     otherText = e_2.k(pop, parcel);
                     break;
                  default:
                     e_2.K(pop, parcel);
                     break;
               }
            }

            e_2.p(end, parcel);
            return new ChannelInfo(text, otherText, number, bytes);
         }
         case 16: {
            final int end = e_2.L(parcel);
            Integer integer = null;
            Double doubleValue = null;
            Uri uri = (Uri)null;
            ArrayList channels = null;
            ArrayList channelLists = null;
            ResultCode resultCode = null;
            String text = null;

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               switch((char)pop) {
                  case '\u0002':
                     integer = e_2.G(pop, parcel);
                     break;
                  case '\u0003':
                     doubleValue = e_2.C(pop, parcel);
                     break;
                  case '\u0004':
                     uri = (Uri)e_2.j(parcel, pop, Uri.CREATOR);
                     break;
                  case '\u0005':
                     channels = e_2.o(parcel, pop, ChannelInfo.CREATOR);
                     break;
                  case '\u0006':
                     channelLists = e_2.o(parcel, pop, ChannelList.CREATOR);
                     break;
                  case '\u0007':
                     resultCode = (ResultCode)e_2.j(parcel, pop, ResultCode.CREATOR);
                     break;
                  case '\b':
                     text = e_2.k(pop, parcel);
                     break;
                  default:
                     e_2.K(pop, parcel);
                     break;
               }
            }

            e_2.p(end, parcel);
            return new RegisterRequestParams(integer, doubleValue, uri, channels, channelLists, resultCode, text);
         }
         case 17: {
            final int end = e_2.L(parcel);
            TransportInfo transportInfo = (TransportInfo)null;
            String text = null;
            String otherText = null;

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               switch((char)pop) {
                  case '\u0002':
                     transportInfo = (TransportInfo)e_2.j(parcel, pop, TransportInfo.CREATOR);
                     break;
                  case '\u0003':
                     text = e_2.k(pop, parcel);
                     break;
                  case '\u0004':
                     otherText = e_2.k(pop, parcel);
                     break;
                  default:
                     e_2.K(pop, parcel);
                     break;
               }
            }

            e_2.p(end, parcel);
            return new ChannelList(transportInfo, text, otherText);
         }
         case 18: {
            final int end = e_2.L(parcel);
            Integer integer = null;
            Double doubleValue = null;
            Uri uri = (Uri)null;
            byte[] bytes = (byte[])null;
            ArrayList channelLists = null;
            ResultCode resultCode = null;
            String text = null;

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               switch((char)pop) {
                  case '\u0002':
                     integer = e_2.G(pop, parcel);
                     break;
                  case '\u0003':
                     doubleValue = e_2.C(pop, parcel);
                     break;
                  case '\u0004':
                     uri = (Uri)e_2.j(parcel, pop, Uri.CREATOR);
                     break;
                  case '\u0005':
                     bytes = e_2.h(pop, parcel);
                     break;
                  case '\u0006':
                     channelLists = e_2.o(parcel, pop, ChannelList.CREATOR);
                     break;
                  case '\u0007':
                     resultCode = (ResultCode)e_2.j(parcel, pop, ResultCode.CREATOR);
                     break;
                  case '\b':
                     text = e_2.k(pop, parcel);
                     break;
                  default:
                     e_2.K(pop, parcel);
                     break;
               }
            }

            e_2.p(end, parcel);
            return new SignRequestParams(integer, doubleValue, uri, bytes, channelLists, resultCode, text);
         }
         case 19: {
            final int end = e_2.L(parcel);
            String text = "";
            ArrayList requests = null;
            int number = 0;
            String otherText = null;

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               switch((char)pop) {
                  case '\u0001':
                     requests = e_2.o(parcel, pop, zzbe.CREATOR);
                     break;
                  case '\u0002':
                     number = e_2.F(pop, parcel);
                     break;
                  case '\u0003':
                     text = e_2.k(pop, parcel);
                     break;
                  case '\u0004':
                     otherText = e_2.k(pop, parcel);
                     break;
                  default:
                     e_2.K(pop, parcel);
                     break;
               }
            }

            e_2.p(end, parcel);
            return new ActivityRecognitionRequest(requests, number, text, otherText);
         }
         case 20: {
            final int end = e_2.L(parcel);
            int code = 1000;
            long elapsed = 0L;
            SleepRecord[] records = (SleepRecord[])null;
            int firstStatus = 1;
            int secondStatus = 1;

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               switch((char)pop) {
                  case '\u0001':
                     firstStatus = e_2.F(pop, parcel);
                     break;
                  case '\u0002':
                     secondStatus = e_2.F(pop, parcel);
                     break;
                  case '\u0003':
                     elapsed = e_2.H(pop, parcel);
                     break;
                  case '\u0004':
                     code = e_2.F(pop, parcel);
                     break;
                  case '\u0005':
                     records = (SleepRecord[])e_2.n(parcel, pop, SleepRecord.CREATOR);
                     break;
                  default:
                     e_2.K(pop, parcel);
                     break;
               }
            }

            e_2.p(end, parcel);
            LocationAvailability availability = new LocationAvailability();
            availability.d = code;
            availability.a = firstStatus;
            availability.b = secondStatus;
            availability.c = elapsed;
            availability.e = records;
            return availability;
         }
         case 21: {
            final int end = e_2.L(parcel);
            int priority = 102;
            long interval = 3600000L;
            long fastestInterval = 600000L;
            long maxWaitTime = 0L;
            float smallestDisplacement = 0.0F;
            int numUpdates = Integer.MAX_VALUE;
            long expirationTime = Long.MAX_VALUE;
            boolean explicitFastest = false;
            boolean waitForAccurate = false;

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               switch((char)pop) {
                  case '\u0001':
                     priority = e_2.F(pop, parcel);
                     break;
                  case '\u0002':
                     interval = e_2.H(pop, parcel);
                     break;
                  case '\u0003':
                     fastestInterval = e_2.H(pop, parcel);
                     break;
                  case '\u0004':
                     explicitFastest = e_2.A(pop, parcel);
                     break;
                  case '\u0005':
                     expirationTime = e_2.H(pop, parcel);
                     break;
                  case '\u0006':
                     numUpdates = e_2.F(pop, parcel);
                     break;
                  case '\u0007':
                     smallestDisplacement = e_2.D(pop, parcel);
                     break;
                  case '\b':
                     maxWaitTime = e_2.H(pop, parcel);
                     break;
                  case '\t':
                     waitForAccurate = e_2.A(pop, parcel);
                     break;
                  default:
                     e_2.K(pop, parcel);
                     break;
               }
            }

            e_2.p(end, parcel);
            LocationRequest request = new LocationRequest();
            request.a = priority;
            request.b = interval;
            request.c = fastestInterval;
            request.d = explicitFastest;
            request.e = expirationTime;
            request.f = numUpdates;
            request.i = smallestDisplacement;
            request.v = maxWaitTime;
            request.w = waitForAccurate;
            return request;
         }
         case 22: {
            final int end = e_2.L(parcel);
            List locations = LocationResult.b;

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               if ((char)pop != 1) {
                  e_2.K(pop, parcel);
               } else {
                  locations = e_2.o(parcel, pop, Location.CREATOR);
               }
            }

            e_2.p(end, parcel);
            return new LocationResult(locations);
         }
         case 23: {
            final int end = e_2.L(parcel);
            String fieldFive = "";
            String fieldOne = "";
            String fieldTwo = "";

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               switch((char)pop) {
                  case '\u0001':
                     fieldOne = e_2.k(pop, parcel);
                     break;
                  case '\u0002':
                     fieldTwo = e_2.k(pop, parcel);
                     break;
                  case '\u0005':
                     fieldFive = e_2.k(pop, parcel);
                     break;
                  default:
                     e_2.K(pop, parcel);
                     break;
               }
            }

            e_2.p(end, parcel);
            return new ClientInfo(fieldFive, fieldOne, fieldTwo);
         }
         case 24: {
            final int end = e_2.L(parcel);
            ArrayList requests = null;
            boolean firstFlag = false;
            boolean secondFlag = false;
            ClientInfo clientInfo = (ClientInfo)null;

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               switch((char)pop) {
                  case '\u0001':
                     requests = e_2.o(parcel, pop, LocationRequest.CREATOR);
                     break;
                  case '\u0002':
                     firstFlag = e_2.A(pop, parcel);
                     break;
                  case '\u0003':
                     secondFlag = e_2.A(pop, parcel);
                     break;
                  case '\u0005':
                     clientInfo = (ClientInfo)e_2.j(parcel, pop, ClientInfo.CREATOR);
                     break;
                  default:
                     e_2.K(pop, parcel);
                     break;
               }
            }

            e_2.p(end, parcel);
            return new FilterRequest(requests, firstFlag, secondFlag, clientInfo);
         }
         case 25: {
            final int end = e_2.L(parcel);
            Status status = null;
            FlagSet flags = (FlagSet)null;

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               switch((char)pop) {
                  case '\u0001':
                     status = (Status)e_2.j(parcel, pop, Status.CREATOR);
                     break;
                  case '\u0002':
                     flags = (FlagSet)e_2.j(parcel, pop, FlagSet.CREATOR);
                     break;
                  default:
                     e_2.K(pop, parcel);
                     break;
               }
            }

            e_2.p(end, parcel);
            return new StatusWithResult(status, flags);
         }
         case 26: {
            final int end = e_2.L(parcel);
            boolean flag1 = false;
            boolean flag2 = false;
            boolean flag3 = false;
            boolean flag4 = false;
            boolean flag5 = false;
            boolean flag6 = false;

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               switch((char)pop) {
                  case '\u0001':
                     flag1 = e_2.A(pop, parcel);
                     break;
                  case '\u0002':
                     flag2 = e_2.A(pop, parcel);
                     break;
                  case '\u0003':
                     flag3 = e_2.A(pop, parcel);
                     break;
                  case '\u0004':
                     flag4 = e_2.A(pop, parcel);
                     break;
                  case '\u0005':
                     flag5 = e_2.A(pop, parcel);
                     break;
                  case '\u0006':
                     flag6 = e_2.A(pop, parcel);
                     break;
                  default:
                     e_2.K(pop, parcel);
                     break;
               }
            }

            e_2.p(end, parcel);
            return new FlagSet(flag1, flag2, flag3, flag4, flag5, flag6);
         }
         case 27: {
            final int end = e_2.L(parcel);
            long firstTime = -1L;
            long secondTime = -1L;
            int firstType = 1;
            int secondType = 1;

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               switch((char)pop) {
                  case '\u0001':
                     firstType = e_2.F(pop, parcel);
                     break;
                  case '\u0002':
                     secondType = e_2.F(pop, parcel);
                     break;
                  case '\u0003':
                     firstTime = e_2.H(pop, parcel);
                     break;
                  case '\u0004':
                     secondTime = e_2.H(pop, parcel);
                     break;
                  default:
                     e_2.K(pop, parcel);
                     break;
               }
            }

            e_2.p(end, parcel);
            return new SleepRecord(firstTime, firstType, secondType, secondTime);
         }
         case 28: {
            final int end = e_2.L(parcel);
            String tag = "";
            ArrayList ids = null;
            PendingIntent pendingIntent = (PendingIntent)null;

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               switch((char)pop) {
                  case '\u0001':
                     ids = e_2.m(pop, parcel);
                     break;
                  case '\u0002':
                     pendingIntent = (PendingIntent)e_2.j(parcel, pop, PendingIntent.CREATOR);
                     break;
                  case '\u0003':
                     tag = e_2.k(pop, parcel);
                     break;
                  default:
                     e_2.K(pop, parcel);
                     break;
               }
            }

            e_2.p(end, parcel);
            return new ActivityIntentRequest(ids, pendingIntent, tag);
         }
         default: {
            final int end = e_2.L(parcel);
            ArrayList records = null;
            int number = 0;

            while(parcel.dataPosition() < end) {
               final int pop = parcel.readInt();
               switch((char)pop) {
                  case '\u0001':
                     records = e_2.o(parcel, pop, ActivityRecord.CREATOR);
                     break;
                  case '\u0002':
                     number = e_2.F(pop, parcel);
                     break;
                  default:
                     e_2.K(pop, parcel);
                     break;
               }
            }

            e_2.p(end, parcel);
            return new ActivityRecordList(records, number);
         }
      }
   }

   @Override
   public final Object[] newArray(final int size) {
      switch(this.kind) {
         case 0:
            return new BinaryBlobs[size];
         case 1:
            return new ProtocolInfo[size];
         case 2:
            return new OptionalFlagRecord[size];
         case 3:
            return new UriPayload[size];
         case 4:
            return new UriPayloadB[size];
         case 5:
            return new CodeMapping[size];
         case 6:
            return new LongPayload[size];
         case 7:
            return new RecordList[size];
         case 8:
            return new BoolHolder[size];
         case 9:
            return new CodeEnum[size];
         case 10:
            return new StringHolder[size];
         case 11:
            return new ResultAlpha[size];
         case 12:
            return new ResultCode[size];
         case 13:
            return new TransportInfo[size];
         case 14:
            return new TransportParser[size];
         case 15:
            return new ChannelInfo[size];
         case 16:
            return new RegisterRequestParams[size];
         case 17:
            return new ChannelList[size];
         case 18:
            return new SignRequestParams[size];
         case 19:
            return new ActivityRecognitionRequest[size];
         case 20:
            return new LocationAvailability[size];
         case 21:
            return new LocationRequest[size];
         case 22:
            return new LocationResult[size];
         case 23:
            return new ClientInfo[size];
         case 24:
            return new FilterRequest[size];
         case 25:
            return new StatusWithResult[size];
         case 26:
            return new FlagSet[size];
         case 27:
            return new SleepRecord[size];
         case 28:
            return new ActivityIntentRequest[size];
         default:
            return new ActivityRecordList[size];
      }
   }
}
