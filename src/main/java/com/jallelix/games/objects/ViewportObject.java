package com.jallelix.games.objects;

import com.jallelix.games.collitions.Rect2;

//*****************************************************************************
/** Representa un objeto que "chequea" y reacciona frente a un viewport de juego
 * Se pueden hacer objetos contenedores planos 
 * */
public class ViewportObject extends GameObject
{
    //*****************************************************************************
    /** el nivel se comenzara identico, solo falta tomar las medidas  */
    public ViewportObject( final float x, final float y, final float width, final float height )
    {
        super(x, y);
        // Width and height act as absolute right and bottom limits in collide, not as an extent
        // measured from x and y.
        this.mBounds.width = width;
        this.mBounds.height = height; 
    }

    //*****************************************************************************
    /** hay colision si el otro objeto sale de los limites del viewport */
    @Override
    public boolean collide(final GameObject obj)
    {
        final Rect2 objRect = obj.getUpdatedCollitionRect(); 
    	// True when the other rect leaves the viewport; touching an edge does not count. With
    	// bounds (0,0,320,480), a rect at x 300 of width 30 collides, since 330 > 320.
    	return objRect.x < this.mBounds.x
                 || objRect.y < this.mBounds.y
                 || objRect.x + objRect.width > this.mBounds.width
                 || objRect.y + objRect.height > this.mBounds.height;
    }

    @Override
    public void onCollition( final GameObject other,
                             final boolean otherWasNotified)
    {
    }
}
