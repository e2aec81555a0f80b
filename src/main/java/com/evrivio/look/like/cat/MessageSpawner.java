package com.evrivio.look.like.cat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Random;

public class MessageSpawner
{
	//VARIABLES
	private ItemLayer itemLayer;
	private float scale;
	private int textSize;
	private String language;
	private int mode;
	int effect;
	int strokeColor;
	int fillColor;
	private ArrayList lines;
	private String lastText = "";
	private float strokeWidth = 1;
	private int alpha = 255;
	private String maskType;

	public MessageSpawner(ItemLayer itemLayer, float scale, int textSize, String language,
						  int mode, String lastText, String maskType, float strokeWidth,
						  int alpha, int fillColor, int strokeColor, int effect
	)
	{
		this.fillColor = Color.WHITE;
		this.strokeColor = Color.BLACK;
		this.effect = 1;

		this.itemLayer = itemLayer;
		this.lines = new ArrayList();
		this.scale = scale;
		this.textSize = textSize;
		this.language = language;
		this.mode = mode;
		// lastText starts as the given text, so the first repeat check in loadLines compares
		// phrases against it.
		this.lastText = lastText;
		this.maskType = maskType;
		this.strokeWidth = strokeWidth;
		this.alpha = alpha;
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;
		this.effect = effect;
	}

	public String getText()
	{
		return this.lastText;
	}

	public void assignText(int i)
	{
		// Maps item i to a line index by counting the text items before it. Lines must come in the
		// same order as the sorted small items.
		int count = 0; //sirve para localizar la posición en el array de lines (ya que los items se han ordenado y están 'randomizados')

		if (itemLayer.getItem(i).getShapeType()!=0 && itemLayer.getItem(i).getShapeType()<100)
		{
			for (int j = 0; j<i; j++)
			{
				BubbleShape item = itemLayer.getItem(j);
				count = (item.getShapeType()!=0 && item.getShapeType()<100) ? count+1:count;
			}
			//TODO: Decidir que hacer si no se puede generar ninguna frase ??? -> En primera instancia un texto default
			String type="S";
			String finalText = "Have a Merry Christmas";

			try
			{
				// A line is a type letter, then optional digits, then '-', then the text, e.g.
				// "S3-Hi" gives type S and text "Hi". A missing line keeps the default text and
				// type S.
				String one_line = (String)lines.get(count); //texto
				int iniPos = one_line.indexOf("-");
				type = one_line.substring(0,1);
				finalText = one_line.substring(iniPos+1, one_line.length());
			}
			catch (NullPointerException ex)
			{
			}
			catch (IndexOutOfBoundsException e)
			{
			}
			int  shapeType = 1;
			// Letters other than S and T also give shape type 1.
			if (type.equals("S"))
				shapeType=1;
			else if (type.equals("T"))
				shapeType=2;
			itemLayer.getItem(i).setText(finalText);
			itemLayer.getItem(i).setShapeType(shapeType);
			itemLayer.getItem(i).updateLayout();
		}
	}

	public void placeItemOnFace(int i, FaceFinder faceFinder)
	{
		PointF point = new PointF();
		faceFinder.faces[i].getMidPoint(point);
		float eyesDistance = faceFinder.faces[i].eyesDistance();

		//secuencia estándar, crear cuadro vacío, colocarlo, rebuildPaints y addItem a la final
		BubbleShape item = new BubbleShape(0, scale, textSize, strokeWidth, this.alpha, this.fillColor, this.strokeColor, this.effect);
		item.setCenteredSize((int)point.x, (int)point.y, (int)eyesDistance);
		item.rebuildPaints();
		this.itemLayer.addItem(item);
	}

	public void spawnRandomItem(int i, FaceFinder faceFinder, ArrayList images)
	{
		PointF point = new PointF();
		faceFinder.faces[i].getMidPoint(point);
		float eyesDistance = faceFinder.faces[i].eyesDistance();

		//secuencia estándar, crear cuadro vacío, colocarlo, rebuildPaints y addItem a la final
		Random rand = new Random();
		// Ids run from 101 to 112 and index images at id - 101, so images needs at least 12
		// entries.
		int random_shape_id = rand.nextInt(12)+101;
		BubbleShape item = new BubbleShape(random_shape_id, scale, textSize, strokeWidth, this.alpha, this.fillColor, this.strokeColor, this.effect);
		item.setCenteredSize((int)point.x, (int)point.y, (int)eyesDistance);
		item.setTransform(((ImageItem)images.get(random_shape_id-101)).shiftX,
				((ImageItem)images.get(random_shape_id-101)).shiftY,
				((ImageItem)images.get(random_shape_id-101)).scaleX,
				((ImageItem)images.get(random_shape_id-101)).scaleY);
		// nextInt(11) - 5 gives a whole-number angle from -5 to 5.
		item.setRotation(rand.nextInt(11)-5); //Rotación aleatoria de +-5
		item.rebuildPaints();
		this.itemLayer.addItem(item);
	}

	public void refreshItem(int i, ArrayList images)
	{
		if (this.itemLayer.getItem(i).getShapeType()>=100)
		{
			Random rand = new Random();
			int random_shape_id = rand.nextInt(12)+101;
			this.itemLayer.getItem(i).setTransform(((ImageItem)images.get(random_shape_id-101)).shiftX,
					((ImageItem)images.get(random_shape_id-101)).shiftY,
					((ImageItem)images.get(random_shape_id-101)).scaleX,
					((ImageItem)images.get(random_shape_id-101)).scaleY);
			this.itemLayer.getItem(i).setShapeType(random_shape_id);
		}
	}

	public void loadLines(Context context, String language, int itemCount)
	{
		this.lines.clear();

		// With zero items no phrases are requested and lines stays empty.
		if(itemCount > 0)
		{
			TalkInPicDatabase database = new TalkInPicDatabase(context, itemCount, language, this.maskType);
			this.lines = database.getPhrases();

			//TODO: AQUI SE PUEDE PONER MAS REGLAS SI SE QUIERE PAR LAS FRASES DE ABAJO
			try {
				int tries = 0; //Por si en muchos intentos no consigo una repetida, para que no se pegue el telefono la app
				// Fetches again while the first phrase equals the previous one, at most 11 more
				// times. An empty result throws at get(0) and resets lastText to "".
				while (this.lastText.equals(this.lines.get(0)) && tries <= 10) {
					this.lines.clear();
					this.lines = database.getPhrases();
					tries++;
				}
				this.lastText = (String) this.lines.get(0);
			}
			catch(IndexOutOfBoundsException e)
			{
				this.lastText = "";
			}
		}
	}

	public boolean populate (Context context, String language, ArrayList images)
	{
		boolean textsLoaded = false;

		if (this.itemLayer.getItemCount() > 0)
		{
			if(this.mode == 1) // Es librito
			{
				for(int i = 0; i < this.itemLayer.getItemCount();i++)
				{
					refreshItem(i, images);
				}
			}
			else //Es modo Normal o Numerado
			{
				if(this.itemLayer.countSmallItems() > 0) //ordenar items y luego cargar las frases y asignarlas
				{
					//ordenamos items y cargamos las frases
					this.itemLayer.sortItems(); //ordenarlos para que el texto no se mueva muy lejos
					loadLines(context, language, this.itemLayer.countSmallItems());
					if (!this.lines.isEmpty())
					{
						for (int i = 0; i < this.itemLayer.getItemCount(); i++)
						{
							if (this.mode == 0) //Es modo Numerado (personaje animado)
								refreshNumbered(i, images);
							assignText(i);
						}
						itemLayer.resolveAllOverlaps();
						textsLoaded = true;
					}
				}
				else //regenerar todos los cuadros grandes
				{
					for (int i = 0; i < this.itemLayer.getItemCount(); i++)
					{
						refreshItem(i, images);
					}
					textsLoaded = false;
				}
			}
		}

		return textsLoaded;
	}

	public boolean populateFromFaces(FaceFinder faceFinder, Context context, String language, ArrayList images)
	{
		boolean textsLoaded = false;

		if (this.mode == 1) //Es librito
		{
			for (int i = 0; i < faceFinder.getFaceCount(); i++)
			{
				placeItemOnFace(i, faceFinder);
				spawnRandomItem(i, faceFinder, images);
			}
			itemLayer.resolveAllOverlaps();
			textsLoaded = true;
		}
		else //Es modo Normal o Numerado
		{
			loadLines(context, language, faceFinder.getFaceCount());

			if (!this.lines.isEmpty())
			{
				for (int i = 0; i < faceFinder.getFaceCount(); i++)
				{
					placeItemOnFace(i, faceFinder);
					if (this.mode == 0) //Es modo Numerado (personaje animado)
						placeNumberedItem(i, faceFinder, images);

					placeTextOnFace(i, faceFinder);
				}
				itemLayer.resolveAllOverlaps();
				textsLoaded = true;
			}

		}

		return textsLoaded;
	}

	public void placeTextOnFace(int i, FaceFinder faceFinder)
	{
		PointF point = new PointF();
		faceFinder.faces[i].getMidPoint(point);
		float eyesDistance = faceFinder.faces[i].eyesDistance();

		//TODO: cargar las llaves de las under_faces a un ArrayList para validar las llaves que se van usando para que NO se repitan
		String finalText = "Have a merry Christmas";
		String type = "S";
		try
		{
			String one_line = (String) lines.get(i); //texto
			int iniPos = one_line.indexOf("-");
			type = one_line.substring(0, 1);
			finalText = one_line.substring(iniPos + 1, one_line.length());
		}
		catch (NullPointerException ex)
		{
		}
		catch (IndexOutOfBoundsException e)
		{
		}

		int shapeType = 1;
		if (type.equals("S"))
			shapeType = 1;
		else if (type.equals("T"))
			shapeType = 2;

		BubbleShape item = new BubbleShape(shapeType, scale, textSize, strokeWidth, this.alpha, this.fillColor, this.strokeColor, this.effect);
		item.setText(finalText);
		item.rebuildPaints();
		item.updateLayout();
		// Faces whose midpoint is below y = 300 get the bubble above them, otherwise below. With
		// eye distance 40 the box bottom sits 60 px above the midpoint and the tip 44 px above it.
		if(point.y>300) {
			item.setPosition((int)(point.x - (item.boundsWidth / 2)), (int)(point.y - item.boundsHeight - (eyesDistance*1.5))); //1.5 y 1.1 para moverlo un poco hacia arriba el cuadro de texto
			item.setTipPosition((int)(point.x), (int)(point.y - (eyesDistance*1.1)));
		}
		else
		{
			item.setPosition((int)(point.x - (item.boundsWidth / 2)), (int)(point.y + item.boundsHeight + (1*eyesDistance)));
			item.setTipPosition((int)(point.x), (int)(point.y + (eyesDistance*1.2)));
		}
		this.itemLayer.addItem(item);
	}

	public void placeNumberedItem(int i, FaceFinder faceFinder, ArrayList images)
	{
		PointF point = new PointF();
		faceFinder.faces[i].getMidPoint(point);
		float eyesDistance = faceFinder.faces[i].eyesDistance();

		//Creo el cuadro numerado
		int shapeType = 101;
		try
		{
			int iniPos = ((String) lines.get(i)).indexOf("-");
			// The digits between the type letter and '-' plus 100 pick the image, e.g. "S3-Hi"
			// gives 103 and images index 2. Without a line or its digits the default is 101.
			shapeType = (Integer.valueOf((((String) lines.get(i)).substring(1, iniPos))).intValue()) + 100;
		}
		catch (NullPointerException ex)
		{
		}
		catch (IndexOutOfBoundsException | NumberFormatException e)
		{
		}
		BubbleShape item = new BubbleShape(shapeType, scale, textSize, strokeWidth, this.alpha, this.fillColor, this.strokeColor, this.effect);
		item.setCenteredSize((int) point.x, (int) point.y, (int) eyesDistance);
		item.setTransform(((ImageItem) images.get(shapeType - 101)).shiftX,
				((ImageItem) images.get(shapeType - 101)).shiftY,
				((ImageItem) images.get(shapeType - 101)).scaleX,
				((ImageItem) images.get(shapeType - 101)).scaleY);
		Random rand = new Random();
		item.setRotation(rand.nextInt(11)-5); //Rotación aleatoria de +-5
		item.rebuildPaints();
		this.itemLayer.addItem(item);
	}

	public void refreshNumbered(int i, ArrayList images)
	{
		if (this.itemLayer.getItem(i).getShapeType()>=100)
		{
			int random_shape_id = 101; //default
			int count = 0; //sirve para localizar la posición en el array de lines (ya que los items se han ordenado y están 'randomizados')
			for (int j = 0; j<i; j++)
			{
				count = (this.itemLayer.getItem(j).getShapeType()>=100) ? count+1:count;
			}

			// The first countSmallItems big items take their image from the lines in order; any
			// further ones get a random image.
			if(count < this.itemLayer.countSmallItems()) //repetir según el número de la lista lines
			{
				try
				{
					int iniPos = ((String) lines.get(count)).indexOf("-");
					random_shape_id = (Integer.valueOf((((String) lines.get(count)).substring(1, iniPos))).intValue()) + 100;
				}
				catch (NullPointerException ex)
				{
				}
				catch (IndexOutOfBoundsException | NumberFormatException e)
				{
				}
			}
			else //ya cubrí las primeras plantillas por valor numerico, ahora usar por random
			{
				Random rand = new Random();
				random_shape_id = rand.nextInt(12)+101;
			}
			this.itemLayer.getItem(i).setTransform(((ImageItem)images.get(random_shape_id-101)).shiftX,
					((ImageItem)images.get(random_shape_id-101)).shiftY,
					((ImageItem)images.get(random_shape_id-101)).scaleX,
					((ImageItem)images.get(random_shape_id-101)).scaleY);
			this.itemLayer.getItem(i).setShapeType(random_shape_id);
		}
	}
}
