// Stand-in for the Play Billing library (not served here): the billing client, answering as for a user who hasn't paid.
// Everything answers later on the main looper: the connection succeeds (0), both features are
// supported once connected, purchase queries answer 0 with PURCHASES, product details answer 0 with
// the PRODUCTS of the queried ids and types, a launched flow ends in onPurchasesUpdated with 1
// (USER_CANCELED). PRODUCTS and PURCHASES start empty; only tests fill them.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.cocos2dx.googlebilling.GoogleBilling;

public class x9 extends w9
{
    public static final List<r90> PRODUCTS = new ArrayList<>();
    public static final List<Purchase> PURCHASES = new ArrayList<>();

    private final Handler mHandler = new Handler( Looper.getMainLooper() );
    private final GoogleBilling mListener;
    private boolean mReady = false;

    public x9( ht _p, Context _c, GoogleBilling _l, l50 _b ) { mListener = _l; }
    public x9( ht _p, Context _c, l50 _b ) { this( _p, _c, _b.c, _b ); }

    @Override public void a( k1 _p, GoogleBilling _l ) { mHandler.post( () -> _l.onAcknowledgePurchaseResponse( new ba( 0 ) ) ); }
    @Override public void b() { mReady = false; }
    @Override public ba c( String _f ) { return new ba( mReady ? 0 : -1 ); }

    @Override public ba d( Activity _a, PurchaseFlowParams _p )
    {
        Objects.requireNonNull( _p );     // no params (an unknown sku): no flow
        mHandler.post( () -> mListener.onPurchasesUpdated( new ba( 1 ), null ) );
        return new ba( 0 );
    }

    @Override public void e( ya0 _q, GoogleBilling _l )
    {
        final List<r90> found = new ArrayList<>();
        for ( za0 _p : _q.a )
            for ( r90 _d : PRODUCTS )
                if ( _d.c.equals( _p.a ) && _d.d.equals( _p.b ) ) found.add( _d );
        mHandler.post( () -> _l.onProductDetailsResponse( new ba( 0 ), new ab0( found ) ) );
    }

    @Override public void f( GoogleBilling _l ) { mHandler.post( () -> { mReady = true; _l.onBillingSetupFinished( new ba( 0 ) ); } ); }

    public boolean s() { return mReady; }

    /** Runs _c on _e and returns its Future, or null when _e refuses it; _t runs if _c hasn't run within _ms. */
    public static <T> Future<T> h( Callable<T> _c, long _ms, Runnable _t, Handler _h, Executor _e )
    {
        final FutureTask<T> task = new FutureTask<>( _c );
        try { _e.execute( task ); } catch ( RuntimeException _x ) { return null; }
        _h.postDelayed( () -> { if ( task.cancel( true ) ) _t.run(); }, _ms );
        return task;
    }

    public Handler w() { return mHandler; }
    public Executor g() { return mHandler::post; }
    public ba z() { return new ba( -1 ); }      // SERVICE_DISCONNECTED
    public void E( int _a, int _b, ba _r ) { Log.w( "x9", "billing answer " + _a + "/" + _b + ": " + _r.a ); }
}
