/*
 * Serves a native ad mapper's fields to a remote caller over Binder. dispatchTransact reads the
 * field for each transaction code from adMapper and writes it after writeNoException, converting
 * where needed. Image entries become NativeImage objects, a missing rating becomes -1.0, booleans
 * become ints, and object fields are written as binder interfaces or null. No state is kept
 * besides the mapper, which is read again on every transaction.
 */
package app.ads.client;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;
import android.view.View;

import common.LockHolder;
import dynamic.IObjectWrapper;
import dynamic.ObjectWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class UnifiedNativeAdMapperStub extends InterfaceBinderStub
{
	/**
	 * The source of every reply value. Its fields are read at dispatch time, so later changes to
	 * them appear in later replies.
	 */
	public final com.google.ads.mediation.a_2 adMapper;
    
	public UnifiedNativeAdMapperStub(com.google.ads.mediation.a_2 adMapper)
	{
		super("com.google.android.gms.ads.internal.mediation.client.IUnifiedNativeAdMapper");
		this.adMapper = adMapper;
	}

	@Override
	public final boolean dispatchTransact(int code, Parcel data, Parcel reply)
	{
		com.google.ads.mediation.a_2 adMapper = this.adMapper;

		switch (code)
		{
			case 2:
			{
				String s = adMapper.a;
				reply.writeNoException();
				// The value is written after writeNoException, as in every case, so the caller
				// reads the exception status before the value.
				reply.writeString(s);
				return true;
			}

			case 3:
			{
				List images = adMapper.b;
				ArrayList arraylist = new ArrayList();

				// A null image list gives an empty list in the reply, never null. Each entry is
				// copied field by field into a NativeImage, and the list order is kept.
				if (images != null)
				{
					Iterator iterator = images.iterator();
					
					while (iterator.hasNext())
					{
						DetailViewModel nativeImage = (DetailViewModel) iterator.next();
						arraylist.add(new NativeImage(nativeImage.drawable,
                        nativeImage.uri, nativeImage.scale, nativeImage.height, nativeImage.width));
					}
				}

				reply.writeNoException();
				reply.writeList(arraylist);
				return true;
			}
			
			case 4:
			{
				String s1 = adMapper.c;
				reply.writeNoException();
				reply.writeString(s1);
				return true;
			}

			case 5:
			{
				DetailViewModel nativeImage = adMapper.d;
				NativeImage image;
				
				// A null image is written as a null interface, without building a NativeImage.
				if (nativeImage == null)
				{
					image = null;
				}
				else
				{
					Drawable drawable = nativeImage.drawable;
					Uri uri = nativeImage.uri;
					double scale = nativeImage.scale;
					int height = nativeImage.height;
					int width = nativeImage.width;
					image = new NativeImage(drawable, uri, scale, height, width);
				}

				reply.writeNoException();
				ParcelUtil.writeStrongInterface(reply, image);
				return true;
			}

			case 6:
			{
				String s2 = adMapper.e;
				reply.writeNoException();
				reply.writeString(s2);
				return true;
			}

			case 7:
			{
				String s3 = adMapper.f;
				reply.writeNoException();
				reply.writeString(s3);
				return true;
			}

			case 8:
			{
				Double starRating = adMapper.g;
				double result;
				
				// writeDouble cannot carry null, so a null rating is sent as -1.0, while a rating
				// of 4.5 is sent as 4.5.
				if (starRating != null)
				{
					result = starRating.doubleValue();
				}
				else
				{
					result = -1.0;
				}

				reply.writeNoException();
				reply.writeDouble(result);
				return true;
			}

			case 9:
			{
				String s4 = adMapper.h;
				reply.writeNoException();
				reply.writeString(s4);
				return true;
			}

			case 10:
			{
				String s5 = adMapper.i;
				reply.writeNoException();
				reply.writeString(s5);
				return true;
			}

			case 11:
			{
				LockHolder adChoicesInfo = adMapper.j;
				IInterface content = null;
				
				if (adChoicesInfo != null)
				{
                    // Reads the content under the holder's lock, and writes the reply only after
                    // the lock is released. A content object that is not an internal.RemoteContent
                    // fails the cast.
                    synchronized (adChoicesInfo.lock)
					{
                        content = (internal.RemoteContent) adChoicesInfo.content;
					}
				}

				reply.writeNoException();
				ParcelUtil.writeStrongInterface(reply, content);
				return true;
			}

			case 12:
			{
				reply.writeNoException();
				ParcelUtil.writeStrongInterface(reply, null);
				return true;
			}

			case 13:
			{
				adMapper.getClass();
				reply.writeNoException();
				ParcelUtil.writeStrongInterface(reply, null);
				return true;
			}

			case 14:
			{
				adMapper.getClass();
				reply.writeNoException();
				ParcelUtil.writeStrongInterface(reply, null);
				return true;
			}

			case 15:
			{
				Object mediaView = adMapper.k;
				IInterface wrapper;
				
				if (mediaView != null)
				{
					// A non-null object is wrapped so it can cross the binder as an
					// IObjectWrapper, and null is sent as a null interface.
					wrapper = new ObjectWrapper(mediaView);
				}
				else
				{
					wrapper = null;
				}

				reply.writeNoException();
				ParcelUtil.writeStrongInterface(reply, wrapper);
				return true;
			}

			case 16:
			{
				Bundle extras = adMapper.l;
				reply.writeNoException();
				ParcelUtil.writeBundle(reply, extras);
				return true;
			}

			case 17:
            {
                boolean overrideImpressionRecording ;
                overrideImpressionRecording = adMapper.m;
                reply.writeNoException();
                ClassLoader classLoader = ParcelUtil.classLoader;
                // Booleans are sent as ints, 1 for true and 0 for false.
                reply.writeInt(overrideImpressionRecording ? 1 : 0);
                return true;
            }

			case 18:
            {
                boolean overrideClickHandling ;
                overrideClickHandling = adMapper.n;
                reply.writeNoException();
                ClassLoader classLoader = ParcelUtil.classLoader;
                reply.writeInt(overrideClickHandling ? 1 : 0);
                return true;
            }

			case 19:
			{
				adMapper.getClass();
				reply.writeNoException();
				return true;
			}

			case 20:
			{
				IObjectWrapper wrapper = ObjectWrapper.asInterface(data.readStrongBinder());
				ParcelUtil.enforceNoDataAvail(data);
				View view1 = (View) ObjectWrapper.unwrap(wrapper);
				adMapper.getClass();
				reply.writeNoException();
				return true;
			}

			case 21:
			{
				// The arguments arrive as a view, a first map and a second map. They must be read
				// in that order before the no-data check.
				IObjectWrapper wrapper3 = ObjectWrapper.asInterface(data.readStrongBinder());
				IObjectWrapper wrapper1 = ObjectWrapper.asInterface(data.readStrongBinder());
				IObjectWrapper wrapper2 = ObjectWrapper.asInterface(data.readStrongBinder());
				ParcelUtil.enforceNoDataAvail(data);
				
				HashMap map = (HashMap) ObjectWrapper.unwrap(wrapper1);
				HashMap map1 = (HashMap) ObjectWrapper.unwrap(wrapper2);
				View view2 = (View) ObjectWrapper.unwrap(wrapper3);
				adMapper.getClass();
				util.Guard.consume(core.ViewRegistry.views.get(view2));
				reply.writeNoException();
				return true;
			}

			case 22:
			{
				IObjectWrapper wrapper = ObjectWrapper.asInterface(data.readStrongBinder());
				ParcelUtil.enforceNoDataAvail(data);
				View view3 = (View) ObjectWrapper.unwrap(wrapper);
				adMapper.getClass();
				reply.writeNoException();
				return true;
			}

			case 23:
			{
				adMapper.getClass();
				reply.writeNoException();
				reply.writeFloat(0.0F);
				return true;
			}

			case 24:
			{
				adMapper.getClass();
				reply.writeNoException();
				reply.writeFloat(0.0F);
				return true;
			}

			case 25:
			{
				adMapper.getClass();
				reply.writeNoException();
				reply.writeFloat(0.0F);
				return true;
			}

			// Code 1 and any code above 25 end here and are reported as unhandled.
			default:
			{
				return false;
			}
		}
	}
}
