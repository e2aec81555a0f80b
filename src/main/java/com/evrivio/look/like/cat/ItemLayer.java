package com.evrivio.look.like.cat;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.ArrayList;

/**
 * Contiene una lista de items (BubbleShape) dentro de un area de ancho y alto fijos.
 */
public class ItemLayer
{
	//Variables
	private String caption;
	private int width;
	private int height;
	private float textSizeScale;
	private ArrayList items;
	private int fillColor;
	private String mainText;
	Typeface typeface;


	public ItemLayer(int width, int height, Resources res)
	{
		this.items = new ArrayList();
		this.mainText = "";
		this.fillColor = Color.RED;
		this.caption = "";
		this.width = width;
		this.height = height;
		this.typeface = Typeface.createFromAsset(res.getAssets(), "fonts/Foo_382.ttf");
	}

	private void drawCaption(Canvas canvas)
	{
		int pixelValue = 11;
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize((float)pixelValue);
		paint.setAntiAlias(true);
		paint.setColor(Color.argb(120, 255, 255, 255));
		// A white copy, then a black one 1 px left and up, both at alpha 120 of 255, right-aligned
		// about 20 px from the right edge.
		canvas.drawText(caption, width - paint.measureText(caption) - 20, height - 11, paint);
		paint.setColor(Color.argb(120, 0, 0, 0));
		canvas.drawText(caption, width - paint.measureText(caption) - 21, height - 12, paint);
		if (mainText != null)
			drawMainText(canvas, mainText);
	}

	private void drawMainText(Canvas canvas, String text)
	{
		//Draw main text
		float size = 35;
		float textwidth = 0;

		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(typeface);
		paint.setAntiAlias(true);

		//Change the text size to fit the width of the area
		while (textwidth < width - 20)
		{
			paint.setTextSize(size);
			textwidth = paint.measureText(text);
			size = size + 1;
			if (size > 50 * textSizeScale)
				break;
		}

		// Four white copies offset by 2 px, then four dark ones offset by 1 px, then the fill
		// color on top give an outline. Later draws cover earlier ones, so this order must stay.
		paint.setColor(Color.argb(255, 255, 255, 255));
		canvas.drawText(text, ((float) width - textwidth) / 2 - 2, height - 20, paint);
		canvas.drawText(text, ((float) width - textwidth) / 2 + 2, height - 26, paint);
		canvas.drawText(text, ((float) width - textwidth) / 2 + 2, height - 20, paint);
		canvas.drawText(text, ((float) width - textwidth) / 2 - 2, height - 26, paint);
		paint.setColor(Color.argb(255, 50, 0, 0));
		canvas.drawText(text, ((float) width - textwidth) / 2 - 1, height - 19, paint);
		canvas.drawText(text, ((float) width - textwidth) / 2 + 1, height - 22, paint);
		canvas.drawText(text, ((float) width - textwidth) / 2 + 1, height - 19, paint);
		canvas.drawText(text, ((float) width - textwidth) / 2 - 1, height - 22, paint);
		paint.setColor(fillColor);
		canvas.drawText(text, ((float) width - textwidth) / 2, height - 22, paint);
	}

	//Modificar para que los tamaños de los cuadros para testear incluyan punta?
	private void separatePair(BubbleShape item1, BubbleShape item2)
	{
		// Only types below 100 take part. A type 0 item never moves and pushes the other one the
		// full distance; two type 0 items are left as they are.
		if(item1.getShapeType()<100 && item2.getShapeType()<100)
		{
			if (item1.getShapeType() == 0 && item2.getShapeType() != 0)
				applySeparation(item1, item2, 2);  //Mover solo el segundo
			else if (item1.getShapeType() != 0 && item2.getShapeType() == 0)
				applySeparation(item1, item2, 1);  //Mover solo el primero
			else if (item1.getShapeType() != 0 && item2.getShapeType() != 0)
				applySeparation(item1, item2, 0);  //Mover ambos
		}
	}

	//Método que separa los bubbles de un item pero no puede cambiar los tamaños de las imagenes
	private void applySeparation(BubbleShape item1, BubbleShape item2, int moveIndex)
	{
		//Esquinas de los cuadros (referencia)
		float ref_x1 = item1.boundsLeft;
		float ref_y1 = item1.boundsTop;
		float ref_w1 = item1.boundsWidth;
		float ref_h1 = item1.boundsHeight;

//TODO: medir distancia del centro del boundingBox AL vertice del bubble (tip)
//preferir separacion en los lados posicionando segun el vertice del bubble.

		float ft1_x = item1.posX - ref_x1;   //amount to translate the tips at the end
		float ft1_y = item1.posY - ref_y1;   //amount to translate the tips at the end

		float ref_x2 = item2.boundsLeft;
		float ref_y2 = item2.boundsTop;
		float ref_w2 = item2.boundsWidth;
		float ref_h2 = item2.boundsHeight;

		float ft2_x = item2.posX - ref_x2;   //amount to translate the tips at the end
		float ft2_y = item2.posY - ref_y2;   //amount to translate the tips at the end

		// Boxes overlap only when the center distance on both axes is under the half-sum of their
		// sizes; for widths 100 and 60 totalW is 80, so centers 50 apart on X give difX 30.
		float totalW = (ref_w1 + ref_w2) / 2;  //mitad del ancho total
		float totalH = (ref_h1 + ref_h2) / 2;  //mitad del alto total
		float vx = ((ref_w2) / 2 + ref_x2) - ((ref_w1) / 2 + ref_x1); //vector de centro1 a centro2 eje X
		float vy = ((ref_h2) / 2 + ref_y2) - ((ref_h1) / 2 + ref_y1); //vector de centro1 a centro2 eje Y
		float difX = 0;
		float difY = 0;

		//Si hay una colisión
		if (Math.abs(vx) < totalW && Math.abs(vy) < totalH)
		{
			difX = totalW - Math.abs(vx);
			difY = totalH - Math.abs(vy);

			// Pushes along the axis with the smaller overlap and zeroes the other; a tie moves
			// along X.
			if (difX > difY)   //difY es mas pequeña luego nos movemos en y
				difX = 0;
			else // difX es mas pequeña o igual, nos movemos en x
				difY = 0;
		}

		//Mover los cuadros
		if (difX != 0 || difY != 0)
		{
			//Asigno posiciones para los cuadros
			if (moveIndex == 0)
			{
				// Mode 0 splits the push, half to each item in opposite directions. Math.signum of
				// 0 is 0, so items whose centers coincide on an axis are not moved along it.
				ref_x1 = ref_x1 - Math.signum(vx) * difX / 2;  // item 1 se mueve a la izquierda si Vector es positivo (Math.signum devuelve +1 o -1)
				ref_y1 = ref_y1 - Math.signum(vy) * difY / 2;
				ref_x2 = ref_x2 + Math.signum(vx) * difX / 2;  // item 2 se mueve a la derecha si Vector es positivo
				ref_y2 = ref_y2 + Math.signum(vy) * difY / 2;
			} else if (moveIndex == 1) //servirá para mover solo el item 1
			{
				ref_x1 = ref_x1 - Math.signum(vx) * difX;
				ref_y1 = ref_y1 - Math.signum(vy) * difY;
			} else if (moveIndex == 2) //servirá para mover solo el item 2
			{
				ref_x2 = ref_x2 + Math.signum(vx) * difX;
				ref_y2 = ref_y2 + Math.signum(vy) * difY;
			}

			//Evalúo si los cuadros quedan totalmente dentro del área
			//TODO: suponemos que los items 0 no pueden quedar fuera del area
			if (ref_x1 < 0)
			{
				ref_x1 = 0;
				if (moveIndex == 0)
					ref_x2 = ref_x2 + difX;
			} else if (ref_x1 + ref_w1 > this.width)
			{
				ref_x1 = this.width - ref_w1;
				if (moveIndex == 0)
					ref_x2 = ref_x2 - difX;
			}
			if (ref_y1 < 0)
			{
				ref_y1 = 0;
				if (moveIndex == 0)
					ref_y2 = ref_y2 + difY;
			} else if (ref_y1 + ref_h1 > this.height)
			{
				ref_y1 = this.height - ref_h1;
				if (moveIndex == 0)
					ref_y2 = ref_y2 - difY;
			}

			//Evalúo el otro item
			if (ref_x2 < 0)
			{
				ref_x2 = 0;
				if (moveIndex == 0)
					ref_x1 = ref_x1 + difX;
			} else if (ref_x2 + ref_w2 > this.width)
			{
				ref_x2 = this.width - ref_w2;
				if (moveIndex == 0)
					ref_x1 = ref_x1 - difX;
			}
			if (ref_y2 < 0)
			{
				ref_y2 = 0;
				if (moveIndex == 0)
					ref_y1 = ref_y1 + difY;
			} else if (ref_y2 + ref_h2 > this.height)
			{
				ref_y2 = this.height - ref_h2;
				if (moveIndex == 0)
					ref_y1 = ref_y1 - difY;
			}

			// posX/posY keep their offset from the box corner, so the item is placed by its new
			// corner; the int cast truncates toward zero.
			item1.setPosition((int)(ref_x1 + ft1_x), (int)(ref_y1 + ft1_y));
			item2.setPosition((int)(ref_x2 + ft2_x), (int)(ref_y2 + ft2_y));
		}
	}

	public int getWidth()
	{
		return this.width;
	}

	//Selecciona un solo item dentro del ItemLayer dado un punto
	public BubbleShape pickItem(float x, float y)
	{
		// Searches from the end so the last-added, topmost item wins. Bounds are strict, so points
		// on an edge miss. Type 0 and types from 100 up are never picked.
		for (int i = items.size() - 1; i >= 0; i--)
		{
			BubbleShape item = ((BubbleShape) items.get(i));
			if(item.getShapeType()<100)
			{
				if (item.boundsLeft < x && item.boundsLeft + item.boundsWidth > x
						&& item.boundsTop < y && item.boundsTop + item.boundsHeight > y
						&& item.getShapeType() != 0)
					return item;
			}
		}
		return null;
	}

	//Selecciona un solo item dentro del ItemLayer dado un punto determinado cerca del tip del bubble
	public BubbleShape pickItemNear(float x, float y, float margin)
	{
		// Hits a square of side 2 * margin centered on the tip.
		for (int i = items.size() - 1; i >= 0; i--)
		{
			BubbleShape item = ((BubbleShape) items.get(i));
			if(item.getShapeType()<100)
			{
				if (item.tipX - margin < x && item.tipX + margin > x
						&& item.tipY - margin < y && item.tipY + margin > y
						&& item.getShapeType() != 0)
					return item;
			}
		}
		return null;
	}

	//Selecciona un solo item dentro del ItemLayer dado el indice del item
	public BubbleShape getItem(int id)
	{
		return ((BubbleShape) items.get(id));
	}

	//Dibuja los items de la layer con sus textos (llama a drawContent)
	public void drawItems(Canvas canvas, int memoryClass, Resources res, ArrayList image)
	{
		for (Object item : items)
		{
			((BubbleShape) item).drawContent(canvas, memoryClass, res, image);
		}

		// The caption and main text are drawn after the items, so they sit on top.
		drawCaption(canvas);
	}

	//Dibuja los items de la layer con sus textos (llama a drawShape)
	public void drawItemsWithList(Canvas canvas, Resources res, ArrayList image)
	{
		for (Object item : items)
		{
			((BubbleShape) item).drawShape(canvas, image);
		}
		drawCaption(canvas);
	}

	//Agrega un item a la lista, ajustándolo antes a los limites del área
	public void addItem (BubbleShape item)
	{
		// clampItem moves the caller's object before it is stored.
		clampItem(item);
		items.add(item);
	}

	//Copia todos los items de esta layer a otra, escalados según la relación de anchos
	public void copyItemsTo (ItemLayer layer)
	{
		float scale;

		if (items.size() == 0)
			return;

		// Items are scaled by the width ratio only, e.g. 540 to 1080 gives 2. addItem then clamps
		// each copy to the target area.
		scale = (float)layer.width / (float)width;
		for (Object i : items)
		{
			layer.addItem(new BubbleShape((BubbleShape)i,  scale));
		}
		return;
	}


	public void setCaption (String caption)
	{
		this.caption = caption;
	}

	public void setMainText (String text, float scale)
	{
		mainText = text;
		textSizeScale = scale;
	}

	public int getHeight ()
	{
		return height;
	}

	public BubbleShape pickBigItem(float x, float y) {
		for (int i = items.size() - 1; i >= 0; i--)
		{
			BubbleShape item = ((BubbleShape) items.get(i));
			if(item.getShapeType()>=100)
			{
				if (item.getLeft() < x && item.getLeft()+item.getScaledWidth() > x
						&& item.getTop() < y && item.getTop()+item.getScaledHeight() > y
						&& item.getShapeType() != 0)
					return item;
			}
		}
		return null;
	}

	public void setFillColor(int color)
	{
		this.fillColor = color;
	}

	public void removeItem(BubbleShape item)
	{
		items.remove(item);
	}

	public int getItemCount()
	{
		return items.size();
	}

	public boolean containsItem(BubbleShape item)
	{
		for(Object i : items)
		{
			if(item.equals(i))
				return true;
		}
		return false;
	}

	/**
	 * Counts types 1 to 99, the text bubbles that get lines.
	 */
	public int countSmallItems()
	{
		int count=0;
		for(Object item : items)
		{
			if (((BubbleShape)item).getShapeType()!=0 && ((BubbleShape)item).getShapeType()<100)
				count+=1;
		}
		return count;
	}

	public void clampItem(BubbleShape item_originalScale)
	{
		int maxX = 0;
		int maxY = 0;
		int minX = 0;
		int minY = 0;

		if(item_originalScale.getShapeType()<100)
		{
			// Small items may hang outside the area by a tenth of their box, e.g. a 200 px wide
			// box gives minX -20 and maxX width + 20.
			minX = (int) (-(item_originalScale.boundsWidth) / 10);
			maxX = width + (int) (item_originalScale.boundsWidth / 10);
			minY = (int) (-(item_originalScale.boundsHeight) / 10);
			maxY = height + (int) (item_originalScale.boundsHeight / 10);
		}
		else
		{
			// Big items may hang out by two thirds of their box, shifted by shiftX times width.
			minX = (int)(-(item_originalScale.boundsWidth)/1.5 - item_originalScale.shiftX * item_originalScale.width);
			maxX = width + (int)(item_originalScale.boundsWidth/1.5 - item_originalScale.shiftX * item_originalScale.width);
			minY = (int)(-(item_originalScale.boundsHeight)/1.5 - item_originalScale.shiftY * item_originalScale.height);
			maxY = height + (int)(item_originalScale.boundsHeight/1.5 - item_originalScale.shiftY * item_originalScale.height);
		}

		float ref_x1 = item_originalScale.boundsLeft;
		float ref_y1 = item_originalScale.boundsTop;
		float ref_w1 = item_originalScale.boundsWidth;
		float ref_h1 = item_originalScale.boundsHeight;

		float tip_x = item_originalScale.tipX;
		float tip_y = item_originalScale.tipY;

		float ft1_x = item_originalScale.posX - ref_x1;   //distancia del borde del cuadro a la posición del item
		float ft1_y = item_originalScale.posY - ref_y1;

		// The left and top limits are checked first, so a box larger than the allowed range ends
		// up pinned to the minimum.
		if (ref_x1 < minX)   //si el elemento esta muy a la izquierda de la posicion minima, lo posiciono en la posición minima
			ref_x1 = minX;
		else if (ref_x1 + ref_w1 > maxX) //si excede el limite de la deriecha del area, lo muevo a la izquierda
			ref_x1 = maxX - ref_w1;

		if (ref_y1 < minY)   //si el elemento esta muy arriba de la posicion minima, lo posiciono en la minima posicion
			ref_y1 = minY;
		else if (ref_y1 + ref_h1 > maxY)
			ref_y1 = maxY - ref_h1;

		//mantengo la punta dentro de los limites
		if (tip_x < minX)
			tip_x = minX;
		else if (tip_x > maxX)
			tip_x = maxX;

		if (tip_y < minY)
			tip_y = minY;
		else if (tip_y > maxY)
			tip_y = maxY;

		item_originalScale.setPosition((int) (ref_x1 + ft1_x), (int) (ref_y1 + ft1_y));
		item_originalScale.setTipPosition((int)tip_x, (int)tip_y);
	}

	//Detecta si hay colision y separa los items. Puede dar como resultado items fuera del área,
	// hacerle 2 pasadas para que detecte si han salido del area
	public void resolveAllOverlaps ()
	{
		//de forma simple desde el inicio
		for(int i = 0; i < items.size(); i++)
		{
			BubbleShape item = (BubbleShape) items.get(i);

			for(int j = 0; j < items.size(); j++)
			{
				BubbleShape item2 =  (BubbleShape) items.get(j);
				if (j!=i)
					separatePair(item, item2);
			}
		}

		//otra desde el final
		for(int i = items.size()-1; i >= 0; i--)
		{
			BubbleShape item = (BubbleShape) items.get(i);

			for(int j = items.size()-1; j >=0; j--)
			{
				BubbleShape item2 = (BubbleShape) items.get(j);
				if (j!=i)
					separatePair(item, item2);
			}
		}

		for(int i = 0; i < items.size(); i++)
		{
			BubbleShape item = (BubbleShape) items.get(i);

			for(int j = items.size()-1; j >=0; j--)
			{
				BubbleShape item2 = (BubbleShape) items.get(j);
				if (j!=i)
					separatePair(item, item2);
			}
		}

		for(int i = items.size()-1; i >= 0; i--)
		{
			BubbleShape item = (BubbleShape) items.get(i);

			for(int j = 0; j < items.size(); j++)
			{
				BubbleShape item2 =  (BubbleShape) items.get(j);
				if (j!=i)
					separatePair(item, item2);
			}
		}
	}

	/**
	 * Swaps with the last slot rather than shifting, so the old last item takes the moved item's
	 * slot.
	 */
	public void moveToTop(BubbleShape shape)
	{
		int last = (items.size() - 1);
		int position = items.indexOf(shape);
		if (last > position)
		{
			BubbleShape temp = (BubbleShape) items.get(last);
			items.set(last, shape);
			items.set(position, temp);
		}
		return;
	}

	//Metodo que mueve los cuadros grandes al frente, pero luego tendrán que dibujarse después de los cuadros pequeños
	public void moveBigItemsFront()
	{
		// A small item at slot i swaps with the first big item after it. The small item goes back
		// as a copy at scale 1, not as the same object.
		int last = (items.size() - 1);

		for(int i = 0;i<=last - 1;i++)
		{
			BubbleShape temp1 = (BubbleShape) items.get(i);
			for(int j = i+1;j<=last;j++)
			{
				BubbleShape temp2 = (BubbleShape) items.get(j);
				if (temp2.getShapeType()>=100 && temp1.getShapeType()<100)
				{
					BubbleShape tempFinal = new BubbleShape(temp1, 1);
					items.set(i, temp2);
					items.set(j, tempFinal);

					break;
				}
			}
		}
		return;
	}

	/**
	 * Pairs are compared and swapped in place. Type 0 items are never compared, so they keep their
	 * slots.
	 */
	public void sortItems() {
		for(int i = 0; i<items.size();i++)
		{
			for(int j = i; j<items.size();j++)
			{
				//El siguiente item es más abajo
				if(((BubbleShape)items.get(j)).getShapeType() != 0 && ((BubbleShape)items.get(i)).getShapeType() != 0)
				{
					if(((BubbleShape) items.get(j)).boundsTop < ((BubbleShape) items.get(i)).boundsTop)
					{
						BubbleShape temp = (BubbleShape) items.get(j);
						items.set(j, items.get(i));
						items.set(i, temp);
					}

					//si tienen el mismo top pongo primero el de la izquierda
					if (((BubbleShape) items.get(j)).boundsLeft < ((BubbleShape) items.get(i)).boundsLeft)
					{
						BubbleShape temp = (BubbleShape) items.get(j);
						items.set(j, items.get(i));
						items.set(i, temp);
					}
				}
			}
		}
		return;
	}
}
