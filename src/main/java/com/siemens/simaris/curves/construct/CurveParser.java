/*
 * Reads curve tables from text files whose names come from product attributes, and turns them into
 * curve data. Each public method builds a path from a per-curve-type folder, the attribute value
 * and a file extension. It then loads the file's trimmed, non-blank lines. Tripping
 * characteristics are split into blocks in the order given by a BlockFormat array and share one
 * line iterator. Cut-off current and let-through energy files are read as plain point lists,
 * stretched to the given current and optionally cut there. The two columns of each line are
 * swapped when they become a point.
 */
package com.siemens.simaris.curves.construct;

import Common.Product.CProduct;

import com.siemens.simaris.ResourceProvider;
import com.siemens.simaris.curves.construct.ProtectiveDeviceFactory.CurveType;
import com.siemens.simaris.tripchar.model.curve.BaseCurve;
import com.siemens.simaris.tripchar.model.curve.CurveData;
import com.siemens.simaris.tripchar.model.curve.CurvePoint;
import com.siemens.simaris.tripchar.model.curve.ICharacteristicCurve;
import com.siemens.simaris.tripchar.model.device.setting.Pair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CurveParser implements ICurveParser {
	/**
	 * Attribute id looked up on the product to get each curve type's base file name; lower and
	 * upper tripping characteristics share one id and differ only by extension.
	 */
	private final Map<CurveType, String> TAKID_FILENAME = new HashMap<CurveType, String>() {
		{
			put(CurveType.TRIPPING_CHARACTERISTIC_LOWER, "ADTA01000000");
			put(CurveType.TRIPPING_CHARACTERISTIC_UPPER, "ADTA01000000");
			put(CurveType.CUT_OFF_CURRENT, "GFBK04000000");
			put(CurveType.LET_THROUGH_ENERGY, "AEGK02010000");
		}
	};
	/**
	 * Suffix appended to the base name; getBasename also strips it from the attribute value if it
	 * is already there.
	 */
	private final Map<CurveType, String> FILEEXTENSION = new HashMap<CurveType, String>() {
		{

			put(CurveType.TRIPPING_CHARACTERISTIC_LOWER, "_u.txt");
			put(CurveType.TRIPPING_CHARACTERISTIC_UPPER, "_o.txt");
			put(CurveType.CUT_OFF_CURRENT, ".txt");
			put(CurveType.LET_THROUGH_ENERGY, ".txt");
		}
	};
	/**
	 * Folder prefix put in front of the file name for each curve type.
	 */
	private final Map<CurveType, String> FILEPATH = new HashMap<CurveType, String>() {
		{

			put(CurveType.TRIPPING_CHARACTERISTIC_LOWER, "AK_Kennlinien/");
			put(CurveType.TRIPPING_CHARACTERISTIC_UPPER, "AK_Kennlinien/");
			put(CurveType.CUT_OFF_CURRENT, "DS_Kennlinien/");
			put(CurveType.LET_THROUGH_ENERGY, "DE_Kennlinien/");
		}
	};

	@Override
	public List<List<CurveData>> readTripChar(final CProduct product, final CurveType curveType,
			final BlockFormat[] blockFormats) {
		final String filename = filename(product, curveType);
		final String[] lines = getContent(filename);
		// No file name, a missing resource or a file with only blank lines all give an empty
		// array, which maps to null here.
		if (lines.length == 0) {
			return null;
		}
		List<List<CurveData>> result = null;
		try {
			result = parseTripChar(lines, blockFormats);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println(product.getMlfb());
			return null;
		}
		return result;
	}

	@Override
	public ICharacteristicCurve readCutOffCurrent(CProduct product, double iCSII,
			boolean withPeakLine, boolean cutRight) {
		String filename = filename(product, CurveType.CUT_OFF_CURRENT);
		String[] lines = getContent(filename);
		if(null != lines) {
			CurvePoint[] points = readPoints(lines);
			if((null != points) && (0 < points.length)) {
				// The curve is first stretched to iCSII, and then optionally cut there, so that
				// iCSII marks its right end.
				ICharacteristicCurve curve = (new BaseCurve(points)).stretchRight(iCSII);
				if(cutRight) {
					curve = curve.cutRight(iCSII);
				}
				if(withPeakLine) {
					// With cutRight the peak line ends at iCSII; otherwise it reaches whichever is
					// larger, iCSII or the curve's right edge.
					double finalX = (cutRight) ? (iCSII) : (Math.max(iCSII, curve.getBoundingBox().getMaxX()));
					// The peak line is y = √2·x, from (1, √2) to the end point; for finalX = 50 it
					// ends at about (50, 70.71).
					double maxY = Math.sqrt(2.0) * finalX;
					CurvePoint[] lHist = new CurvePoint[] {
							new CurvePoint.Double(1.0, Math.sqrt(2.0)),
							new CurvePoint.Double(finalX, maxY)
					};
					final ICharacteristicCurve subject = curve;
					final ICharacteristicCurve object = new BaseCurve(lHist);
					// The result is the lower of the two curves, as computed by
					// BaseCurve.getLower, so the curve is limited by the peak line.
					curve = BaseCurve.getLower(new ICharacteristicCurve[] { subject, object }, true);
				}
				return curve;
			}
		}
		// An empty file or one with no parsable lines gives null.
		return null;
	}

	@Override
	public ICharacteristicCurve readLetThroughEnergy(CProduct product, double iCSII,
			boolean cutRight) {
		String filename = filename(product, CurveType.LET_THROUGH_ENERGY);
		String[] lines = getContent(filename);
		if(null != lines) {
			CurvePoint[] points = readPoints(lines);
			if((null != points) && (0 < points.length)) {
				// Same stretch-and-cut as the cut-off current, without a peak line.
				ICharacteristicCurve curve = (new BaseCurve(points)).stretchRight(iCSII);
				if(cutRight) {
					curve = curve.cutRight(iCSII);
				}
				return curve;
			}
		}
		return null;
	}




	/**
	 * All blocks share one line iterator, so blockFormats must list the blocks in file order. A
	 * ParseException discards all blocks and gives null.
	 */
	private static List<List<CurveData>> parseTripChar(final String[] lines,
			final BlockFormat[] blockFormats) {
		final List<List<CurveData>> curveList = new LinkedList<List<CurveData>>();
		if(null != lines) {
			final Iterator<String> lineIter = Arrays.asList(lines).iterator();
			for (final BlockFormat blockFormat : blockFormats) {
				try {
					final List<CurveData> curveData = readBlock(blockFormat, lineIter);
					curveList.add(curveData);
				} catch (ParseException ex) {
					ex.printStackTrace();
					curveList.clear();
					return null;
				}
			}
			// Extra lines after the last block are only printed; the parsed blocks are still
			// returned.
			if (lineIter.hasNext()) {
				System.err.println("WARNING: ENTRIES LEFT:");
				while(lineIter.hasNext()) {
					System.err.println(lineIter.next());
				}
			}
		}
		return curveList;
	}

	private static List<CurveData> readBlock(final BlockFormat blockFormat,
			final Iterator<String> lineIter) throws ParseException {
		final List<CurveData> result = new LinkedList<CurveData>();
		switch (blockFormat) {
		// Header line: its first value, truncated to an int, is the point count; its second goes
		// to CurveData; any third or later field is the offset from readLast. For the header
		// "8\t1,5\t0,02" there are 8 points, second value 1.5 and offset 0.02.
		case L:
		{
			final String header = lineIter.next();
			final Pair<Double, Double> pair01 = readPair(header);
			final double trip_time_offset = readLast(header);

			final int n01 = pair01.getFirst().intValue();


			final CurvePoint[] points = readN(lineIter, n01,
					CurvePoint.PartType.PART_L);
			final CurveData curve = new CurveData(points, trip_time_offset,
					pair01.getSecond());

			result.add(curve);
		}
		break;
		// One header, then two point lists of the same length, giving two curves.
		case L_SWITCHABLE:
		{
			final String header = lineIter.next();
			final Pair<Double, Double> pair01 = readPair(header);
			final double trip_time_offset = readLast(header);

			final int n01 = pair01.getFirst().intValue();


			CurvePoint[] points = readN(lineIter, n01,
					CurvePoint.PartType.PART_L);
			CurveData curve = new CurveData(points, trip_time_offset,
					pair01.getSecond());

			result.add(curve);
			points = readN(lineIter, n01,
					CurvePoint.PartType.PART_L);
			curve = new CurveData(points, trip_time_offset,
					pair01.getSecond());

			result.add(curve);
		}
		break;

		// Four header-and-points sections in a row, each read like an L block; the next case has
		// five.
		case MV_UMZ_ISI_IVI_IEI: {
			String header = lineIter.next();
			Pair<Double, Double> pair01 = readPair(header);
			double trip_time_offset = readLast(header);

			int n01 = pair01.getFirst().intValue();


			CurvePoint[] points = readN(lineIter, n01, CurvePoint.PartType.PART_L);
			CurveData curve = new CurveData(points, trip_time_offset, pair01.getSecond());

			result.add(curve);

			header = lineIter.next();
			pair01 = readPair(header);
			trip_time_offset = readLast(header);

			n01 = pair01.getFirst().intValue();

			points = readN(lineIter, n01, CurvePoint.PartType.PART_L);
			curve = new CurveData(points, trip_time_offset, pair01.getSecond());

			result.add(curve);

			header = lineIter.next();
			pair01 = readPair(header);
			trip_time_offset = readLast(header);

			n01 = pair01.getFirst().intValue();

			points = readN(lineIter, n01, CurvePoint.PartType.PART_L);
			curve = new CurveData(points, trip_time_offset, pair01.getSecond());

			result.add(curve);

			header = lineIter.next();
			pair01 = readPair(header);
			trip_time_offset = readLast(header);

			n01 = pair01.getFirst().intValue();

			points = readN(lineIter, n01, CurvePoint.PartType.PART_L);
			curve = new CurveData(points, trip_time_offset, pair01.getSecond());

			result.add(curve);
		}
			break;

		case MV_UMZ_ISI_IVI_IEI_ILTI :
		{
			String header = lineIter.next();
			Pair<Double, Double> pair01 = readPair(header);
			double trip_time_offset = readLast(header);

			int n01 = pair01.getFirst().intValue();


			CurvePoint[] points = readN(lineIter, n01, CurvePoint.PartType.PART_L);
			CurveData curve = new CurveData(points, trip_time_offset, pair01.getSecond());

			result.add(curve);

			header = lineIter.next();
			pair01 = readPair(header);
			trip_time_offset = readLast(header);

			n01 = pair01.getFirst().intValue();

			points = readN(lineIter, n01, CurvePoint.PartType.PART_L);
			curve = new CurveData(points, trip_time_offset, pair01.getSecond());

			result.add(curve);

			header = lineIter.next();
			pair01 = readPair(header);
			trip_time_offset = readLast(header);

			n01 = pair01.getFirst().intValue();

			points = readN(lineIter, n01, CurvePoint.PartType.PART_L);
			curve = new CurveData(points, trip_time_offset, pair01.getSecond());

			result.add(curve);

			header = lineIter.next();
			pair01 = readPair(header);
			trip_time_offset = readLast(header);

			n01 = pair01.getFirst().intValue();

			points = readN(lineIter, n01, CurvePoint.PartType.PART_L);
			curve = new CurveData(points, trip_time_offset, pair01.getSecond());

			result.add(curve);

			header = lineIter.next();
			pair01 = readPair(header);
			trip_time_offset = readLast(header);

			n01 = pair01.getFirst().intValue();

			points = readN(lineIter, n01, CurvePoint.PartType.PART_L);
			curve = new CurveData(points, trip_time_offset, pair01.getSecond());

			result.add(curve);
		}
		break;

		// S header: its first and second values go to CurveData, followed by exactly PAIRS_SI (3)
		// points.
		case S: {
			final Pair<Double, Double> pair01 = readPair(lineIter
					.next());

			final CurvePoint[] points = readN(lineIter, PAIRS_SI,
					CurvePoint.PartType.PART_S);
			final CurveData curve = new CurveData(points, pair01.getSecond(),
					pair01.getFirst(), DEFAULT_MIN_TRIP_TIME);

			result.add(curve);

		}
		break;

		// Two S sections, each with its own header.
		case S_SWITCHABLE: {
			Pair<Double, Double> pair01 = readPair(lineIter
					.next());

			CurvePoint[] points = readN(lineIter, PAIRS_SI,
					CurvePoint.PartType.PART_S);
			CurveData curve = new CurveData(points, pair01.getSecond(),
					pair01.getFirst(), DEFAULT_MIN_TRIP_TIME);

			result.add(curve);

			pair01 = readPair(lineIter
					.next());

			points = readN(lineIter, PAIRS_SI, CurvePoint.PartType.PART_S);
			curve = new CurveData(points, pair01.getSecond(),
					pair01.getFirst(), DEFAULT_MIN_TRIP_TIME);

			result.add(curve);

		}
		break;

		case I: {
			final Pair<Double, Double> pair01 = readPair(lineIter
					.next());

			final CurvePoint[] points = readN(lineIter, PAIRS_SI,
					CurvePoint.PartType.PART_I);
			final CurveData curve = new CurveData(points, points[0].getX(),
					pair01.getFirst(), DEFAULT_MIN_TRIP_TIME);

			result.add(curve);

		}
		break;

		case I_SWITCHABLE: {
			Pair<Double, Double> pair01 = readPair(lineIter
					.next());

			CurvePoint[] points = readN(lineIter, PAIRS_SI,
					CurvePoint.PartType.PART_I);
			CurveData curve = new CurveData(points, points[0].getX(),
					pair01.getFirst(), DEFAULT_MIN_TRIP_TIME);

			result.add(curve);

			pair01 = readPair(lineIter
					.next());

			points = readN(lineIter, PAIRS_SI, CurvePoint.PartType.PART_I);
			curve = new CurveData(points, points[0].getX(), pair01.getFirst(),
					DEFAULT_MIN_TRIP_TIME);

			result.add(curve);
		}
		break;
		}
		return result;
	}


	/**
	 * Both columns are swapped as in readN; lines that do not parse are handled by readPairs.
	 */
	private static CurvePoint[] readPoints(String[] lines) {
		List<Pair<Double, Double>> lPairs = readPairs(lines);
		CurvePoint[] lPoints = new CurvePoint[lPairs.size()];
		int i = 0;
		for (Pair<Double, Double> pair : lPairs) {
			lPoints[i] = new CurvePoint.Double(pair.getSecond(), pair.getFirst());
			i++;
		}
		return lPoints;
	}

	/**
	 * Takes exactly n lines; the second column becomes the point's first coordinate. Too few lines
	 * makes next() throw NoSuchElementException.
	 */
	private static CurvePoint[] readN(final Iterator<String> lineIter, final int n,
			final CurvePoint.PartType partType) throws ParseException {
		final CurvePoint[] points = new CurvePoint[n];
		for (int i = 0; i < n; i++) {
			final Pair<Double, Double> pair = readPair(lineIter
					.next());
			points[i] = new CurvePoint.Double(pair.getSecond(), pair.getFirst());
			points[i].setPartType(partType);
		}
		return points;
	}

	/**
	 * Returns the last field only when the line has three or more fields, else 0. Tab takes
	 * priority over space as separator, and a decimal comma becomes a point.
	 */
	private static double readLast(String string) {
		String[] pairStrings = null;
		if (string.indexOf('\t') != -1) {
			pairStrings = string.split("\t");
		} else if (string.indexOf(' ') != -1) {
			pairStrings = string.split(" ");
		}
		if(pairStrings.length > 2) {
			return Double.parseDouble(pairStrings[pairStrings.length - 1].replace(',', '.'));
		}
		return 0;
	}

	/**
	 * Splits on tab if there is one, else on space; a line with neither throws ParseException.
	 * Only the first two fields are used, so "12,5\t0,3\t7" gives (12.5, 0.3).
	 */
	private static Pair<Double, Double> readPair(String string)
			throws ParseException {
		String[] pairStrings = null;
		if (string.indexOf('\t') != -1) {
			pairStrings = string.split("\t");
		} else if (string.indexOf(' ') != -1) {
			pairStrings = string.split(" ");
		}
		if (null == pairStrings) {
			throw new ParseException("unable to parse line '" + string + "'",
					0);
		}
		if (pairStrings.length >= 2) {
			String[] newArray = new String[2];
			newArray[0] = pairStrings[0];
			newArray[1] = pairStrings[1];
			pairStrings = newArray;
		}

		if (pairStrings.length != 2) {
			throw new ParseException("unable to parse line '" + string + "'",
					0);
		}
		return new Pair<Double, Double>(
				Double.valueOf(pairStrings[0].replace(',', '.')),
				Double.valueOf(pairStrings[1].replace(',', '.')));
	}

	/**
	 * A line that fails to parse drops every pair collected so far and parsing goes on, so only
	 * pairs after the last bad line are kept.
	 */
	private static List<Pair<Double, Double>> readPairs(String[] lines) {
		List<Pair<Double, Double>> points = new LinkedList<Pair<Double, Double>>();
		if (lines != null) {
			for (String line : lines) {
				try {
					Pair<Double, Double> point = readPair(line);
					points.add(point);

				} catch (ParseException ex) {
					ex.printStackTrace();
					points.clear();
				}
			}
		}
		return points;
	}

	/**
	 * A null base name, meaning the attribute is missing, passes through as null.
	 */
	private String filename(final CProduct product, final CurveType curveType) {
		final String basename = getBasename(product, curveType);
		return basename != null ? fullName(curveType, basename) : basename;
	}

	/**
	 * Strips the type's extension, then ".txt", at their last occurrence, only if the index is
	 * above 0. For example "abc_u.txt" for the lower characteristic becomes "abc".
	 */
	private String getBasename(final CProduct product, final CurveType curveType) {
		String result = null;
		result = product.getStringValueOfAttributeByTAKID(TAKID_FILENAME.get(curveType));
		if (result != null) {
			final String[] strings = new String[] { FILEEXTENSION
					.get(curveType), ".txt" };
			for (final String string : strings) {
				if (string != null) {
					int index = result.lastIndexOf(string);
					if (index > 0) {
						result = result.substring(0, index);
					}
				}
			}
		}
		return result;
	}

	private String fullName(CurveType curveType, String fileName) {
		// For example the base name "abc" gives "AK_Kennlinien/abc_u.txt" for the lower tripping
		// characteristic.
		return FILEPATH.get(curveType) + fileName + FILEEXTENSION.get(curveType);
	}

	/**
	 * Lines are trimmed and blank ones dropped, using the platform default charset. An IOException
	 * keeps the lines read so far, and the stream is closed in either case.
	 */
	private static String[] getContent(String fileName) {
		final List<String> result = new LinkedList<String>();
		if (fileName != null) {

			final InputStream inputStream = ResourceProvider.getInputStream(fileName);

			if (inputStream != null) {

				final BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(inputStream));

				String inputLine;

				try {
					for (inputLine = bufferedReader.readLine(); inputLine != null; inputLine = bufferedReader
							.readLine()) {
						inputLine = inputLine.trim();
						if ((inputLine.isEmpty()) == false) {
							result.add(inputLine);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result.toArray(new String[result.size()]);
	}
}
