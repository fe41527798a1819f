import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

final class GroundQuad {
	
	// the internal container for the rectangle mesh data
	private Mesh mesh = null;
	
	// helper that creates a translucent vertical quad in the world
	public GroundQuad(int left, int top, int right, int bottom, int height, int startHeight) {
		buildQuad(left, top, right, bottom, height, startHeight);
	}
	
	// renders a vertical plane composed from the specified coords
	public final void buildQuad(int left, int top, int right, int bottom, int height, int startHeight) {
		// Coordinates are cast to short, so values outside -32768 to 32767 wrap.
		short down = (short)startHeight;
		// height
		short up = (short)(height + startHeight);
		// vertex data
		short[] vertices = {
			// vertex 0 
			(short)left, down, (short)top,
			// vertex 1
			(short)right, down, (short)top,
			// vertex 2 
			(short)right, up, (short)bottom,
			// vertex 3
			(short)left, up, (short)bottom			
		};
		
		// attach the vertex data to a vertex array
		VertexArray vArray = new VertexArray(vertices.length/3, 3, 2);
		// Four vertices, each with 3 components stored as 2-byte shorts.
		vArray.set(0, vertices.length/3, vertices);
		
		// color per vertex
		byte[] rgb = {
			// color 0
			(byte)127, (byte)0, (byte)0, (byte)90,
			// color 1
			(byte)127, (byte)0, (byte)0, (byte)90,
			// color 2
			(byte)127, (byte)0, (byte)0, (byte)90,
			// color 3
			(byte)127, (byte)0, (byte)0, (byte)90
		};

		// attach the color data to a vertex array
		VertexArray cArray = new VertexArray(rgb.length/4, 4, 1);
		cArray.set(0, rgb.length/4, rgb);
		
		// attach all data to a vertex buffer
		VertexBuffer vBuffer = new VertexBuffer();
		// A scale of 1 with no bias means the short values are used as world units.
		vBuffer.setPositions(vArray, 1.00f, null);
		vBuffer.setColors(cArray);
	
		// Stripping variables
		int[] indices = {1,2,0,3};
		int[] stripLengths = {4};
		TriangleStripArray stripArray = new TriangleStripArray(indices, stripLengths);
	
		// render settings
		Appearance app = new Appearance();
		PolygonMode pm = new PolygonMode();
		// With no culling, the plane is visible from both sides.
		pm.setCulling(PolygonMode.CULL_NONE);
		pm.setWinding(PolygonMode.WINDING_CCW);
		pm.setShading(PolygonMode.SHADE_SMOOTH);
		pm.setPerspectiveCorrectionEnable(true);
		pm.setLocalCameraLightingEnable(false);
		
		CompositingMode cm = new CompositingMode();
		cm.setBlending(CompositingMode.ALPHA);
			
		// set prop values
		app.setPolygonMode(pm);
		app.setCompositingMode(cm);
		
		// finally build the mesh and add it to the world
		mesh = new Mesh(vBuffer, stripArray, app);
		Game.world.addChild(mesh);
		mesh.setRenderingEnable(true);
   }

	// hide this mesh
	public final void hide() {
		if (mesh != null) {
			// hide moves the mesh 1000 units up rather than turning its rendering off.
			mesh.setTranslation(0, 1000, 0);
		}
	}

}
