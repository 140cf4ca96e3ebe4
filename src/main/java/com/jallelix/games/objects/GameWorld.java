package com.jallelix.games.objects;

import android.content.res.Resources;

import com.jallelix.games.common.Env;
import com.jallelix.games.common.Vector2;
import com.jallelix.games.core.GLib;
import com.jallelix.games.core.GSprite;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

//******************************************************************************
// el nivel de juego (area y objetos que posee)
//******************************************************************************
public abstract class GameWorld extends BaseObject
{
    private static final String TAG = "GameWorld";

    /** acceso a los objetos del nivel */
    private GameObjectManager mGameObjects;

    /** Camara 2d para el area */
    private final Camera2D mCamera;

    /** si el juego esta en pause */
    private final AtomicBoolean mIsInPause;

    /** el mundo del jugo ya esta cargado */
    private boolean mGameWorldLoaded;

    //la gravedad de la escena 
    private final Vector2 mGravity = new Vector2( 0.0f, 0.0f );

    /** Dimensiones del nivel */
    public final float mWorldWidth, mWorldHeight;

    /** las medidas divididas por 2 (para hacer calculos de destino rapido) */
    public final float mWorldHalfWidth, mWorldHalfHeight;

    /** cache de sprites para tener todas las imagenes del nivel */
    private HashMap<Integer,GSprite> mSprites;

    //******************************************************************************
    public GameWorld(final int scrWidth,
                     final int scrHeight)
    {
        super();

        this.mWorldWidth = scrWidth;
        this.mWorldHeight = scrHeight;

        // Integer division: an odd size such as 321 gives a half of 160.
        this.mWorldHalfWidth = scrWidth / 2;
        this.mWorldHalfHeight = scrHeight / 2;

        this.mCamera = new Camera2D(this.mWorldWidth, this.mWorldHeight);
        this.mIsInPause = new AtomicBoolean(false);
    }

    //******************************************************************************
    // carga de sprites y objetos del juego (en el thread de GL)
    //******************************************************************************
    public void loadWorldObjects(final GL10 gl)
    {
        GLib.Log(TAG, "loadWorldObjects");
        // The cache must exist before loadSprites, whose subclasses fill it through
        // loadAndCacheSprite.
        this.mSprites = new HashMap<Integer, GSprite>();
        loadSprites();

        // Sprites are cached before this call, so loadGameObjects can already read them with
        // getSpriteFromCache.
        this.mGameObjects = loadGameObjects(gl);

        this.mCamera.setZoom(1.0f);

        // Set last: update ignores the world until sprites and objects are both in place.
        this.mGameWorldLoaded = true;
    }

    //******************************************************************************
    // el Level ya no se va a usar mas
    //******************************************************************************
    public void destroyWorld()
    {
        // Cleared first so update stops touching objects; stop also sets the pause flag.
        this.mGameWorldLoaded = false;
        GLib.Log(TAG, "destroyLevel");
        stop();

        //destruir objetos
        if (this.mGameObjects != null)
        {
            this.mGameObjects.removeAllObjects();
        	this.mGameObjects = null;
        }

        //destruir sprites
        if (this.mSprites != null)
        {
            final Set<Integer> keys = this.mSprites.keySet();
            // Each cached sprite is destroyed before the map is dropped; the cache is unusable
            // until loadWorldObjects runs again.
            for( final Integer res: keys )
            {
            	this.mSprites.get(res).destroy();
            }
            this.mSprites.clear();
            this.mSprites = null;
        }

        // The subclass hook runs after objects and sprites are released.
        onDestroy();
    }

    //******************************************************************************
    public boolean isGameWorldLoaded()
    {
        return this.mGameWorldLoaded;
    }

    //******************************************************************************
    // llamado desde el gameThread para actualizar el mundo
    //******************************************************************************
    @Override
    public void update(final float timeSinceLoop,
    				   final BaseObject parent )
    {
        // Nothing is updated or queued for drawing before loadWorldObjects finishes, after
        // destroyWorld, or while paused.
        if( this.mGameWorldLoaded && this.mGameObjects != null
        	&& !this.mIsInPause.get() )
        {
            //ahora se updatean los objeto de este juego y se agregan sus drawables al rendersystem
            final int size = this.mGameObjects.size();
            DrawableObject drawable;
            GameObject gObj1, gObj2;

            for( int i = 0; i < size; i++ )
            {
                gObj1 = this.mGameObjects.getObjectAt(i);

                // Dead objects are only marked here and the changes are committed after the loop;
                // a dead object is neither updated nor drawn in this pass.
                if( !gObj1.mIsAlive )
                {
                    this.mGameObjects.markObjectToDelete(gObj1);
                }
                //si esta vivo
                else 
                {
                    // Only a pair of objects that both have mCanCollide is tested. Each pair is
                    // tested once, from the earlier object, so 4 colliding objects give at most 6
                    // tests.
                    if( gObj1.mCanCollide )
                    {
                        //evaluar las colisiones con los objetos posteriores (los anteriores ya fueron evaluados)
                        for( int j = i+1; j < size; j++ )
                        {
                            gObj2 = this.mGameObjects.getObjectAt(j);
                            if( gObj2.mCanCollide && gObj1.collide(gObj2) )
                            {
                                // The earlier object is told first with false; the later one gets
                                // true, meaning its partner was already notified.
                                gObj1.onCollition(gObj2, false);
                                gObj2.onCollition(gObj1, true);
                            }
                        }
                    }

                    //actualizar el objeto
                    gObj1.update(timeSinceLoop, this);
                    
                    if( gObj1.mIsVisible )
                    {
                        drawable = gObj1.mDrawableObject;
                        if( drawable != null )
                        {
                            // The drawable is synced after the update so it shows this step's
                            // state.
                            drawable.update(gObj1);
                            Env.mRenderSystem.scheduleForDraw(drawable, false);
                        }
                    }
                }
            }

            //una vez hecho esto se hacen los commit en el game object manager
            this.mGameObjects.commitChanges();
        }
    }

    //******************************************************************************
    public void sizeChanged( final GL10 gl, final int w, final int h )
    {
        GLib.Log(TAG, "sizeChanged");
        this.mCamera.sizeChanged(gl, w, h);
    }

    //******************************************************************************
    @Override
    public void reset()
    {
    }

    //******************************************************************************
    public void spawnGameObject( final GameObject gameObject )
    {
        // Valid only between loadWorldObjects and destroyWorld; outside that mGameObjects is null.
        // The same holds for destroyGameObject.
        this.mGameObjects.addObject(gameObject);
    }

    //******************************************************************************
    public void destroyGameObject( final GameObject gameObject )
    {
        this.mGameObjects.markObjectToDelete(gameObject);
    }

    //******************************************************************************
    protected abstract GameObjectManager loadGameObjects(final GL10 gl);

    //******************************************************************************
    /** se carga el spritesheet y se le asocia la textura */
    public void loadAndCacheSprite(final int rawResource,
    							   final int drawableResource)
    {
    	try
    	{
    		final GSprite sprite = new GSprite();
			sprite.load(Env.openRawRes(rawResource));
	    	sprite.setTexture(Env.mTextureManager.getTexture(drawableResource));
	    	// Keyed by the raw resource id; loading the same id again replaces the map entry.
	    	this.mSprites.put(rawResource,sprite);
		} catch (Resources.NotFoundException e1) 
		{
			// On a missing resource or a read error nothing is cached, and getSpriteFromCache
			// returns null for that id.
			e1.printStackTrace();
		} catch (IOException e1) 
		{
			e1.printStackTrace();
		}
    }

    //******************************************************************************
    public GSprite getSpriteFromCache( final int resources )
    {
    	// Returns null for an id that was never cached.
    	return this.mSprites.get(resources);
    }
    
    //****************************** metodos de gameThread ****************************
    /** el gameThread puede llamar para hacer un stop */
    public void stop()
    {
        GLib.Log(TAG, "stop");
        // stop and pause set the same flag; callers decide whether the world is then destroyed.
        this.mIsInPause.set(true);
    }

    /** el gameThread puede llamar para pausar no se destruiran los sprites*/
    public void pause()
    {
        GLib.Log(TAG, "pause");
        this.mIsInPause.set(true);
    }

    /** el gameThread puede llamar para hacer un resume */
    public void resume()
    {
        GLib.Log(TAG, "resume");
        this.mIsInPause.set(false);
    }
    
    /** isInPause */
    public boolean isInPause()
    {
    	return this.mIsInPause.get();
    }

    /********************** cargar los sprites utilizados ************************/
    /**
     * esto debe ser llamado al cargar los objetos del nivel (en GL thread)
     * */
    protected abstract void loadSprites();
    
    protected abstract void onDestroy();
    
    //******************************************************************************
    /** se deben cargar las texturas de mensajes de opciones y estados de juego) */
    public abstract void loadGameTextures( final GL10 gl );
}
