package oracle.retail.stores.receipts.xml;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import oracle.retail.stores.receipts.core.CoreUtils;
import oracle.retail.stores.receipts.formatting.FormatUtils;
import oracle.retail.stores.receipts.model.AbstractElement;
import oracle.retail.stores.receipts.model.AbstractReport;
import oracle.retail.stores.receipts.model.Blueprint;
import oracle.retail.stores.receipts.model.CopyElement;
import oracle.retail.stores.receipts.model.ElementEnum;
import oracle.retail.stores.receipts.model.FiscalLine;
import oracle.retail.stores.receipts.model.FiscalLineParameter;
import oracle.retail.stores.receipts.model.Group;
import oracle.retail.stores.receipts.model.ImageElement;
import oracle.retail.stores.receipts.model.JavaElement;
import oracle.retail.stores.receipts.model.Line;
import oracle.retail.stores.receipts.model.LinkReport;
import oracle.retail.stores.receipts.model.Method;
import oracle.retail.stores.receipts.model.MethodElement;
import oracle.retail.stores.receipts.model.ModelPart;
import oracle.retail.stores.receipts.model.ObjectElement;
import oracle.retail.stores.receipts.model.Report;
import oracle.retail.stores.receipts.model.TextElementIfc;

import org.jdom2.Comment;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.filter.ContentFilter;
import org.jdom2.filter.Filter;

/**
 * This class is responsible for converting the jdom document to the Blueprint
 * object and vise versa.
 * Class DocumentUtility.
 */
public class DocumentUtility
{

	/**
	 * Private constructor to prevent object instantiation.
	 */
	private DocumentUtility()
	{
		// Private constructor to prevent object instantiation
	}

	/**
	 * This method converts the Blueprint instance to an jdom document object.
	 *
	 * @param blueprint
	 * @return Document the jdom document after the conversion.
	 */
	public static Document getDocument(Blueprint blueprint)
	{
		// The result holds the optional comment followed by the "blueprint" root, with id and
		// copies as root attributes and one child per report.
		Document doc = new Document();
		Element root = new Element("blueprint");

		// Add comment
		if (blueprint.getComments() != null)
		{
			// JDOM rejects comment text that contains "--" or ends in "-" with an
			// IllegalDataException, so the blueprint comment must avoid both.
			Comment comment = new Comment(blueprint.getComments());
			doc.addContent(comment);
		}

		// Add the ID to the blueprint
		root.setAttribute("id", blueprint.getId());

		// Add the number of copies to the blueprint
		root.setAttribute("copies", String.valueOf(blueprint.getCopies()));

		// Add content, which is basically reports
		root.setContent(getReportContent(blueprint.getReports()));

		// Add the root element to the document
		doc.setRootElement(root);

		return doc;
	}

	/**
	 * This method converts the jdom document object to a Blueprint instance.
	 *
	 * @param document
	 * @param receiptLocale the target locale
	 * @param defaultLocale the default locale
	 * @return Blueprint the blueprint instance after conversion.
	 */
	@SuppressWarnings("unchecked")
	public static Blueprint getBlueprint(Document document, Locale receiptLocale, Locale defaultLocale)
	{
		// Reports are built with this blueprint as their parent before the comment and copies are
		// read.
		Blueprint blueprint = new Blueprint(receiptLocale, defaultLocale);

		// Get the root element
		Element root = document.getRootElement();

		// Set the id
		blueprint.setId(root.getAttributeValue("id"));

		// Get reports
		blueprint.setReports(getReports(blueprint, root));

		// Get comments
		Filter filter = new ContentFilter(ContentFilter.COMMENT);
		List<Comment> comments = document.getContent(filter);

		if (comments.size() > 0)
		{
			// Only the first comment at document level is kept, matching the one getDocument
			// places before the root. Comments inside the root element are not read.
			blueprint.setComments(comments.get(0).getText());
		}

		// Get the number of copies
		String copies = root.getAttributeValue("copies");
		if (copies != null)
		{
			// When present, copies must be a decimal int or NumberFormatException is thrown. When
			// absent, the blueprint keeps the count its constructor gave it.
			blueprint.setCopies(Integer.parseInt(copies));
		}

		return blueprint;
	}

	/**
	 * This method is responsible for getting the jdom elements/content for the
	 * list of reports.
	 *
	 * @param reports
	 * @return List the jdom elements/content
	 */
	public static List<Element> getReportContent(List<AbstractReport> reports)
	{
		List<Element> list = new ArrayList<Element>(reports.size());
		Element element;
		for (AbstractReport report : reports)
		{
			// Add report element
			if (report instanceof Report)
			{
				element = new Element("report");
				Report r = (Report) report;
				if (r.getName() != null)
				{
					element.setAttribute("name", r.getName());
				}
				element.setContent(getGroupContent(r.getGroups()));
			}
			else
			{
				// Anything that is not a Report is cast to LinkReport, so any other subtype throws
				// ClassCastException.
				element = new Element("linkReport");
				LinkReport r = (LinkReport) report;
				if (r.getDocumentType() != null)
				{
					element.setAttribute("documentType", r.getDocumentType());
				}
				if (r.getIdePath() != null)
				{
					element.setAttribute("idePath", r.getIdePath());
				}
				if (r.getReportType() != null)
				{
					element.setAttribute("reportType", r.getReportType());
				}
			}
			element.setAttribute("id", report.getId());

			// Cut paper
			if (!report.isCutPaper())
			{
				// true is stored by leaving the attribute out. getReports sets cutPaper only when
				// the attribute is present, so otherwise the new report keeps its own value.
				element.setAttribute("cutPaper", Boolean.FALSE.toString());
			}

			// Depends On
			if (report.getDependsOn() != null)
			{
				// dependsOn is appended after the group elements. getDependsOn finds it by name,
				// so its position does not matter when reading.
				element.addContent(getMethodContent(new Element("dependsOn"), report.getDependsOn()));
			}

			// Add the report element to the list
			list.add(element);
		}
		return list;
	}


	/**
	 * This method is responsible for getting the list of reports based on the
	 * supplied jdom element.
	 *
	 * @param blueprint
	 * @param blueprintElement
	 * @return List the list of reports.
	 */
	@SuppressWarnings("unchecked")
	public static List<AbstractReport> getReports(Blueprint blueprint, Element blueprintElement)
	{
		AbstractReport report;

		// Get reports
		List<Element> children = blueprintElement.getChildren();
		List<AbstractReport> reports = new ArrayList<AbstractReport>(children.size() + 1);

		// Loop for each report
		for (Element e : children)
		{
			// Any child of the root not named "report" is read as a LinkReport.
			if ("report".equals(e.getName())) // Report
			{
				report = new Report(blueprint);
				((Report) report).setName(e.getAttributeValue("name"));
				((Report) report).setGroups(getGroups((Report) report, e));
			}
			else // Link report
			{
				report = new LinkReport(blueprint);
				((LinkReport) report).setDocumentType(e.getAttributeValue("documentType"));
				((LinkReport) report).setIdePath(e.getAttributeValue("idePath"));
				((LinkReport) report).setReportType(e.getAttributeValue("reportType"));
			}
			// Id
			report.setId(e.getAttributeValue("id"));
			// Cut paper
			String cutPaper = e.getAttributeValue("cutPaper");
			if (cutPaper != null)
			{
				report.setCutPaper(Boolean.parseBoolean(cutPaper));
			}
			// Depends on
			report.setDependsOn(getDependsOn(report, e, null));
			// Add the report to the list
			reports.add(report);
		}
		return reports;
	}

	/**
	 * This method retrieves the chain of dependsOn methods based on the
	 * supplied jdom element.
	 *
	 * @param report
	 * @param reportElement
	 * @param caller
	 * @return Method the dependsOn method, or null if none is present
	 */
	public static Method getDependsOn(AbstractReport report, Element reportElement, Method caller)
	{
		Method dependsOn = null;
		// The first level of the chain is the report's "dependsOn" child, and every deeper level
		// is a nested "method" child, as getMethodContent writes them. Neither lookup passes a
		// namespace, so only children without a namespace are found.
		Element child = (caller == null) ? reportElement.getChild("dependsOn") : reportElement.getChild("method");

		if (child != null)
		{
			dependsOn = new Method(report);
			dependsOn.setCaller(caller);
			dependsOn.setName(child.getAttributeValue("name"));
			dependsOn.setParam(child.getAttributeValue("param"));
			dependsOn.setOwnerClass(child.getAttributeValue("class"));
			dependsOn.setReturnType(child.getAttributeValue("returns"));
			// Recurses once per nesting level. Each Method gets its caller before its callee is
			// read, so the chain is linked both ways. The innermost level has a null callee.
			dependsOn.setCallee(getDependsOn(report, child, dependsOn));
		}
		return dependsOn;
	}

	/**
	 * This method is responsible for getting the jdom elements/content for the
	 * list of groups.
	 *
	 * @param groups
	 * @return List the jdom elements/content
	 */
	public static List<Element> getGroupContent(List<Group> groups)
	{

		List<Element> list = new ArrayList<Element>(groups.size());

		Element element;

		// Loop for each group
		for (Group group : groups)
		{
			// Add group element
			element = new Element("group");
			// The group id is written without a null check, so every group must have one.
			element.setAttribute("id", group.getId());

			// Add lines to the element
			element.setContent(getLineContent(group.getLines()));

			// Add the group element to the list
			list.add(element);
		}
		return list;
	}


	/**
	 * This method is responsible for getting the list of groups based on the
	 * supplied jdom element.
	 *
	 * @param report
	 * @param reportElement
	 * @return List the list of group.
	 */
	public static List<Group> getGroups(Report report, Element reportElement)
	{
		// Get groups
		List<Element> children = reportElement.getChildren("group", reportElement.getNamespace());
		// Only "group" children in the report's namespace are read, so the report's dependsOn
		// child is never taken for a group.
		List<Group> groups = new ArrayList<Group>(children.size());

		// Loop for each group
		for (Element e : children)
		{
			Group group = new Group(report);
			// Id
			group.setId(e.getAttributeValue("id"));
			// Lines
			group.setLines(getLines(group, e));
			// Add the group to the list
			groups.add(group);
		}
		return groups;
	}


	/**
	 * This method is responsible for getting the jdom elements/content for the
	 * list of lines.
	 *
	 * @param lines
	 * @return List the jdom elements/content
	 */
	public static List<Element> getLineContent(List<Line> lines)
	{
		List<Element> list = new ArrayList<Element>(lines.size());
		Element element;

		for (Line line : lines)
		{
			if (line instanceof FiscalLine) // Fiscal line
			{
				list.add(getFiscalLineContent((FiscalLine) line));
			}
			else
			{
				element = new Element("line");
				element.setAttribute("id", line.getId());

				// Dependency on presence of element
				if (line.getDependsOnPresenceOf() != null)
				{
					element.setAttribute("dependsOnPresenceOf", line.getDependsOnPresenceOf());
				}
				// Repeat next line also
				if (line.isRepeatNextLineAlso())
				{
					// repeatNextLineAlso is written only when true. On read, an absent attribute
					// leaves the line's own value.
					element.setAttribute("repeatNextLineAlso", Boolean.TRUE.toString());
				}
				// Print on copies
				int[] copies = line.getPrintOnCopy();
				if (copies != null)
				{
					// Joins the copy numbers with commas and no spaces, so {1, 3} becomes "1,3".
					// This is the form getLines splits back.
					StringBuilder builder = new StringBuilder();
					for (int i = 0; i < copies.length; i++)
					{
						builder.append(Integer.toString(copies[i]));
						if (i < copies.length - 1)
						{
							builder.append(',');
						}
					}
					element.setAttribute("printOnCopy", builder.toString());
				}
				// Add elements to the line
				element.setContent(getElementContent(line.getElements()));

				// Add the line to the list
				list.add(element);
			}
		}
		return list;
	}

	/**
	 * This method is responsible for getting the list of lines based on the
	 * supplied jdom element.
	 *
	 * @param group
	 * @param groupElement
	 * @return List the list of lines.
	 */
	public static List<Line> getLines(Group group, Element groupElement)
	{
		// Get lines
		List<Element> children = groupElement.getChildren("line", groupElement.getNamespace());
		List<Line> lines = new ArrayList<Line>(children.size());

		// Loop for each line
		for (Element e : children)
		{
			// Create the line
			Line line = new Line(group);

			// Id
			line.setId(e.getAttributeValue("id"));
			// Depended on presence element
			line.setDependsOnPresenceOf(e.getAttributeValue("dependsOnPresenceOf"));
			// Repeat next line also
			String repeatNextLineAlso = e.getAttributeValue("repeatNextLineAlso");
			if (repeatNextLineAlso != null)
			{
				line.setRepeatNextLineAlso(Boolean.parseBoolean(repeatNextLineAlso));
			}
			// Print on copies
			String printOnCopies = e.getAttributeValue("printOnCopy");
			if (printOnCopies != null)
			{
				// Each part goes to Integer.parseInt untrimmed. "1,3" gives {1, 3}, but "1, 3" or
				// an empty attribute throws NumberFormatException.
				String[] nums = printOnCopies.split(",");
				int[] copies = new int[nums.length];
				for (int i = 0; i < nums.length; i++)
				{
					copies[i] = Integer.parseInt(nums[i]);
				}
				line.setPrintOnCopy(copies);
			}
			// Elements
			line.setElements(getElements(line, e));

			// Add line to the list
			lines.add(line);
		}

		// Fiscal lines are appended after every ordinary line of the group, so their place among
		// "line" siblings in the XML is not kept. A group written as fiscalLine, line is read back
		// as line, fiscalLine.
		lines.addAll(getFiscalLines(group, groupElement));
		return lines;
	}

	/**
	 * This method is responsible for retrieving the fiscal lines based on the
	 * supplied jdom element.
	 *
	 * @param group
	 * @param groupElement
	 * @return List the list of fiscal lines
	 */
	public static List<FiscalLine> getFiscalLines(Group group, Element groupElement)
	{
		@SuppressWarnings("unchecked")
		List<Element> children = groupElement.getChildren("fiscalLine", groupElement.getNamespace());
		List<FiscalLine> lines = new ArrayList<FiscalLine>(children.size());

		for (Element e : children)
		{
			FiscalLine line = new FiscalLine(group);

			// Class name
			line.setClassName(e.getAttributeValue("class"));
			// Id
			line.setId(e.getAttributeValue("id"));
			// Fiscal printer line parameters
			line.setParameters(getFiscalLineParameters(line, e));
			// Name
			line.setName(e.getAttributeValue("name"));

			line.setDependsOnPresenceOf("dependsOn");
			line.setId(e.getAttributeValue("id"));
			// Depended on presence element
			line.setDependsOnPresenceOf(e.getAttributeValue("dependsOnPresenceOf"));
			// Repeat next line also
			String repeatNextLineAlso = e.getAttributeValue("repeatNextLineAlso");
			if (repeatNextLineAlso != null)
			{
				line.setRepeatNextLineAlso(Boolean.parseBoolean(repeatNextLineAlso));
			}
			// Print on copies
			String printOnCopies = e.getAttributeValue("printOnCopy");
			if (printOnCopies != null)
			{
				String[] nums = printOnCopies.split(",");
				int[] copies = new int[nums.length];
				for (int i = 0; i < nums.length; i++)
				{
					copies[i] = Integer.parseInt(nums[i]);
				}
				line.setPrintOnCopy(copies);
			}
			// Elements
			line.setElements(getElements(line, e));

			// Add line to the list
			lines.add(line);
		}
		return lines;
	}

	/**
	 * This method is responsible for retrieving the list of arguments that are
	 * to be passed to the fiscal printer.
	 *
	 * @param fpLine
	 * @param fpLineElement
	 * @return List the list of fiscal printer arguments
	 */
	public static List<FiscalLineParameter> getFiscalLineParameters(FiscalLine fpLine, Element fpLineElement)
	{
		// Get parameters
		@SuppressWarnings("unchecked")
		List<Element> children = fpLineElement.getChildren("fiscalLineParameter", fpLineElement.getNamespace());
		List<FiscalLineParameter> fpCommandArguments = new ArrayList<FiscalLineParameter>(children.size());

		// Loop for each argument
		for (Element e : children)
		{
			// Create the fiscal printer line argument
			FiscalLineParameter arg = new FiscalLineParameter(fpLine);

			// Id
			arg.setId(e.getAttributeValue("id"));
			// Name
			arg.setName(e.getAttributeValue("name"));
			// Type
			arg.setType(e.getAttributeValue("type"));
			// Elements
			arg.setElements(getFiscalElements(arg, e));

			fpCommandArguments.add(arg);
		}
		return fpCommandArguments;
	}

	/**
	 * This method is responsible for getting the jdom elements/content for the
	 * list of AbstractElements.
	 *
	 * @param elements
	 * @return List the jdom elements/content
	 */
	public static List<Element> getElementContent(List<AbstractElement> elements)
	{

		List<Element> list = new ArrayList<Element>(elements.size());

		// Loop for each element
		for (AbstractElement abstractElement : elements)
		{
			Element e = null;

			// Add element element
			if (abstractElement.getType() == ElementEnum.METHOD)
			{
				// Create method element
				e = new Element("methodElement");
				// Add content to the element
				populateMethodElement(e, (MethodElement) abstractElement);
			}
			else if ((abstractElement.getType() == ElementEnum.TEXT) || (abstractElement.getType() == ElementEnum.COPY))
			{
				// TEXT and COPY share this branch. TEXT keeps its text in a "text" attribute, and
				// COPY writes one "copyText" child per entry, in list order.
				String name = (abstractElement.getType() == ElementEnum.TEXT) ? "element" : "copyElement";
				e = new Element(name);

				TextElementIfc element = (TextElementIfc) abstractElement;
				if (abstractElement.getType() == ElementEnum.COPY)
				{
					for (String copyText : ((CopyElement) abstractElement).getCopyText())
					{
						Element copyElement = new Element("copyText");
						copyElement.addContent(copyText);
						e.addContent(copyElement);
					}
				}
				else
				{
					e.setAttribute("text", element.getText());
				}
			}
			else if (abstractElement.getType() == ElementEnum.OBJECT)
			{
				// OBJECT elements are written as "dateTimeElement", the name getElements reads
				// back into an ObjectElement.
				e = new Element("dateTimeElement");
				populateJavaElement(e, (ObjectElement) abstractElement);
			}
			else
			{
				// Any type other than METHOD, TEXT, COPY and OBJECT lands here. An element that is
				// not an ImageElement then throws ClassCastException.
				e = new Element("imageElement");
				ImageElement element = (ImageElement) abstractElement;
				e.setAttribute("fileName", element.getFileName());
				if (element.getIdePath() != null)
				{
					e.setAttribute("idePath", element.getIdePath());
				}
			}
			e.setAttribute("id", abstractElement.getId());
			// Dependency on presence of element
			if (abstractElement.getDependsOnPresenceOf() != null)
			{
				e.setAttribute("dependsOnPresenceOf", abstractElement.getDependsOnPresenceOf());
			}
			// Escape sequence
			if ((abstractElement.getEscapeSequence() != null) && (abstractElement.getEscapeSequence().length() > 0))
			{
				// An empty escape sequence is not written, and an absent attribute reads back as
				// null, so empty and null both load as null.
				e.setAttribute("escapeSequence", abstractElement.getEscapeSequence());
			}
			// Fill char
			if (abstractElement.getFillChar() != null)
			{
				e.setAttribute("fillChar", abstractElement.getFillChar().toString());
			}
			// Printed as (0 = text, 1 = barcode, 2 = image)
			if (abstractElement.getPrintedAs() != ElementNamesIfc.VALUE_TEXT_int)
			{
				String printedAs = null;
				// Only 1 and 2 have names. Any other non-zero value is written as "text", which
				// reads back as 0, so 5 is saved as "text" and loaded as 0. Zero writes nothing,
				// and reading then leaves the model's own value.
				switch (abstractElement.getPrintedAs())
				{
				case ElementNamesIfc.VALUE_BARCODE_int:
					printedAs = "barcode";
					break;
				case ElementNamesIfc.VALUE_IMAGE_int:
					printedAs = "image";
					break;
				default:
					printedAs = "text";
					break;
				}
				e.setAttribute("printedAs", printedAs);
			}
			// Justified (0 = left, 1 = center, 2 = right)
			if (abstractElement.getJustified() != ElementNamesIfc.VALUE_LEFT_int)
			{
				String justified = null;
				// Same scheme as printedAs: 1 is "center", 2 is "right", and any other non-zero
				// value is written as "left", which reads back as 0.
				switch (abstractElement.getJustified())
				{
				case ElementNamesIfc.VALUE_CENTER_int:
					justified = "center";
					break;
				case ElementNamesIfc.VALUE_RIGHT_int:
					justified = "right";
					break;
				default:
					justified = "left";
					break;
				}
				e.setAttribute("justified", justified);
			}
			// Stretch
			if (abstractElement.isStretch())
			{
				e.setAttribute("stretch", Boolean.TRUE.toString());
			}
			// Add the element to the list
			list.add(e);
		}
		return list;
	}

	/**
	 * This method is responsible for getting the elements based on the
	 * supplied jdom element.
	 *
	 * @param line
	 * @param lineElement
	 * @return List the list of elements.
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	public static List<AbstractElement> getElements(Line line, Element lineElement)
	{
		// Get elements
		List<Element> children = lineElement.getChildren();
		// Create a new array list
		List<AbstractElement> elements = new ArrayList<AbstractElement>(children.size());

		// Loop for each element
		for (Element e : children)
		{
			// Any child whose name is not one of the four below is read as an image element, except
			// the parameters of a fiscal line, which getFiscalLineParameters reads.
			if ("element".equals(e.getName()))
			{
				elements.add(getElement(line, e));
			}
			else if ("copyElement".equals(e.getName()))
			{
				elements.add(getCopyElement(line, e));
			}
			else if ("methodElement".equals(e.getName()))
			{
				// Add method element to the list
				elements.add(getMethodElement(line, e));
			}
			else if ("dateTimeElement".equals(e.getName()))
			{
				elements.add(getDateTimeElement(line, e));
			}
			else if (!"fiscalLineParameter".equals(e.getName()))
			{
				// Add image element to the list
				elements.add(getImageElement(line, e));
			}
		}
		return elements;
	}


	/**
	 * This method is responsible for getting the elements based on the
	 * supplied jdom element.
	 *
	 * @param fpcArgument
	 * @param argumentElement
	 * @return List the list of elements.
	 */
	@SuppressWarnings("unchecked")
	public static List<AbstractElement> getFiscalElements(FiscalLineParameter fpcArgument, Element argumentElement)
	{
		// Get elements
		List<Element> children = argumentElement.getChildren();
		// Create a new array list
		List<AbstractElement> elements = new ArrayList<AbstractElement>(children.size());

		for (Element e : children)
		{
			// Only "element" and "methodElement" children are read here. Any other child is
			// skipped.
			if ("element".equals(e.getName()))
			{
				elements.add(getElement(fpcArgument, e));
			}
			else if ("methodElement".equals(e.getName()))
			{
				elements.add(getMethodElement(fpcArgument, e));
			}
		}
		return elements;
	}

	/**
	 * This method is responsible for retrieving the fiscal line jdom element
	 * from the fiscal line model object
	 *
	 * @param fiscalLine
	 * @return Element the jdom element
	 */
	public static Element getFiscalLineContent(FiscalLine fiscalLine)
	{
		Element element = new Element("fiscalLine");
		// id, name and class are written without null checks and must be set. The only nested
		// content is the parameter list.
		element.setAttribute("id", fiscalLine.getId());
		element.setAttribute("name", fiscalLine.getName());
		element.setAttribute("class", fiscalLine.getClassName());
		// Dependency on presence of element
		if (fiscalLine.getDependsOnPresenceOf() != null)
		{
			element.setAttribute("dependsOnPresenceOf", fiscalLine.getDependsOnPresenceOf());
		}

		element.setContent(getFiscalLineParameterContent(fiscalLine.getParameters()));
		return element;
	}

	/**
	 * This method is responsible for retrieving the jdom element for fiscal
	 * printer line arguments from the list of model objects supplied.
	 *
	 * @param fpCommandArguments the list of fiscal line parameters
	 * @return List the list of jdom elements
	 */
	public static List<Element> getFiscalLineParameterContent(List<FiscalLineParameter> fpCommandArguments)
	{
		List<Element> list = new ArrayList<Element>(fpCommandArguments.size());
		Element element;

		// Loop for each argument
		for (FiscalLineParameter fpCommandArg : fpCommandArguments)
		{
			element = new Element("fiscalLineParameter");
			// id, name and type are always written, so each parameter needs all three set.
			element.setAttribute("id", fpCommandArg.getId());
			element.setAttribute("name", fpCommandArg.getName());
			element.setAttribute("type", fpCommandArg.getType());

			// Add argument elements to the argument
			element.setContent(getElementContent(fpCommandArg.getElements()));

			// Add the parameter element to the list
			list.add(element);
		}
		return list;
	}

	/**
	 * This method is responsible for getting the element based on the
	 * supplied jdom element.
	 *
	 * @param line
	 * @param e
	 * @return Element
	 */
	public static oracle.retail.stores.receipts.model.Element getElement(ModelPart line, Element e)
	{
		oracle.retail.stores.receipts.model.Element element = new oracle.retail.stores.receipts.model.Element(line);

		populateCommonValues(element, e);
		String text = e.getAttributeValue("text");

		// Text is passed through FormatUtils.unescapeUnicode on load. getCopyElement treats each
		// copyText the same way.
		element.setText(FormatUtils.unescapeUnicode(text));

		return element;
	}

	/**
	 * This method is responsible for retrieving the copy element from the
	 * jdom element.
	 *
	 * @param line
	 * @param e
	 * @return CopyElement
	 */
	@SuppressWarnings("unchecked")
	public static CopyElement getCopyElement(ModelPart line, Element e)
	{
		CopyElement element = new CopyElement(line);

		populateCommonValues(element, e);

		List<String> copyTexts = new ArrayList<String>();
		// copyText children are read without a namespace and in document order, which is the order
		// getElementContent writes them.
		List<Element> children = e.getChildren("copyText");
		for (Element child : children)
		{
			copyTexts.add(FormatUtils.unescapeUnicode(child.getText()));
		}
		element.setCopyText(copyTexts);
		return element;
	}

	/**
	 * This method is responsible for getting the image element based on the
	 * supplied jdom element.
	 *
	 * @param line
	 * @param e
	 * @return ImageElement
	 */
	public static ImageElement getImageElement(Line line, Element e)
	{
		ImageElement element = new ImageElement(line);

		populateCommonValues(element, e);
		element.setFileName(e.getAttributeValue("fileName"));
		element.setIdePath(e.getAttributeValue("idePath"));

		return element;
	}

	/**
	 * This method is responsible for getting the date/time element based on the
	 * supplied jdom element.
	 *
	 * @param line
	 * @param e
	 * @return ObjectElement
	 */
	public static ObjectElement getDateTimeElement(Line line, Element e)
	{
		ObjectElement element = new ObjectElement(line);

		populateCommonValues(element, e);
		// Fixed width
		String fixedWidth = e.getAttributeValue("fixedWidth");
		if (fixedWidth != null)
		{
			element.setFixedWidth(Integer.parseInt(fixedWidth));
		}
		// Preceded by space
		String precededBySpace = e.getAttributeValue("precededBySpace");
		if (precededBySpace != null)
		{
			element.setPrecededBySpace(Boolean.parseBoolean(precededBySpace));
		}
		element.setFormatter(e.getAttributeValue("formatter"));
		element.setPrefix(e.getAttributeValue("prefix"));
		element.setSuffix(e.getAttributeValue("suffix"));
		// Every dateTimeElement gets java.util.Date as its object class, whatever class the model
		// held when it was written.
		element.setObjectClass(Date.class.getName());

		return element;
	}

	/**
	 * This method populates the jdom element with the values from the
	 * MethodElement model object.
	 *
	 * @param e
	 * @param methodElement
	 */
	public static void populateMethodElement(Element e, MethodElement methodElement)
	{
		populateJavaElement(e, methodElement);

		// Print when length is zero
		if (!methodElement.isPrintedWhenLengthZero())
		{
			e.setAttribute("printedWhenLengthZero", Boolean.FALSE.toString());
		}
		// Print when value is zero
		if (!methodElement.isPrintedWhenValueZero())
		{
			// printedWhenValueZero=false is saved only for numeric return types, and the
			// valuePrinted attributes below only for boolean ones. For any other return type these
			// settings are not written.
			if (CoreUtils.isNumberType(methodElement.getReturnType()))
			{
				e.setAttribute("printedWhenValueZero", Boolean.FALSE.toString());
			}
		}
		// Value to be printed when element is not true ( boolean )
		if (methodElement.getValuePrintedWhenFalse() != null)
		{
			if (CoreUtils.isBooleanType(methodElement.getReturnType()))
			{
				e.setAttribute("valuePrintedWhenFalse", methodElement.getValuePrintedWhenFalse());
			}
		}
		// Value to be printed when the element is true( boolean )
		if (methodElement.getValuePrintedWhenTrue() != null)
		{
			if (CoreUtils.isBooleanType(methodElement.getReturnType()))
			{
				e.setAttribute("valuePrintedWhenTrue", methodElement.getValuePrintedWhenTrue());
			}
		}

		e.addContent(getMethodContent(new Element("method"), methodElement.getMethod()));
	}

	/**
	 * Method populates the jdom element with the values from the JavaElement
	 * model object.
	 * @param e
	 * @param element
	 */
	public static void populateJavaElement(Element e, JavaElement element)
	{
		// Default values write no attribute: a fixed width of 0, precededBySpace true, and a null
		// or empty formatter, prefix or suffix.
		if (element.getFixedWidth() != 0)
		{
			e.setAttribute("fixedWidth", String.valueOf(element.getFixedWidth()));
		}

		if (!element.isPrecededBySpace())
		{
			e.setAttribute("precededBySpace", Boolean.FALSE.toString());
		}

		if ((element.getFormatter() != null) && (element.getFormatter().length() > 0))
		{
			e.setAttribute("formatter", element.getFormatter());
		}

		if ((element.getPrefix() != null) && (element.getPrefix().length() > 0))
		{
			e.setAttribute("prefix", element.getPrefix());
		}

		if ((element.getSuffix() != null) && (element.getSuffix().length() > 0))
		{
			e.setAttribute("suffix", element.getSuffix());
		}
	}

	/**
	 * This method is responsible for getting the method element based on the
	 * supplied jdom element.
	 *
	 * @param line
	 * @param e
	 * @return MethodElement
	 */
	public static MethodElement getMethodElement(ModelPart line, Element e)
	{
		MethodElement element = new MethodElement(line);

		populateCommonValues(element, e);
		// Fixed width
		String fixedWidth = e.getAttributeValue("fixedWidth");
		if (fixedWidth != null)
		{
			element.setFixedWidth(Integer.parseInt(fixedWidth));
		}
		// Preceded by space
		String precededBySpace = e.getAttributeValue("precededBySpace");
		if (precededBySpace != null)
		{
			element.setPrecededBySpace(Boolean.parseBoolean(precededBySpace));
		}
		// Printed when value zero
		String printedWhenValueZero = e.getAttributeValue("printedWhenValueZero");
		if (printedWhenValueZero != null)
		{
			element.setPrintedWhenValueZero(Boolean.parseBoolean(printedWhenValueZero));
		}
		// Printed when length zero
		String printedWhenLengthZero = e.getAttributeValue("printedWhenLengthZero");
		if (printedWhenLengthZero != null)
		{
			element.setPrintedWhenLengthZero(Boolean.parseBoolean(printedWhenLengthZero));
		}
		// Value printed when false (used with boolean)
		String valuePrintedWhenFalse = e.getAttributeValue("valuePrintedWhenFalse");
		if (valuePrintedWhenFalse != null)
		{
			element.setValuePrintedWhenFalse(valuePrintedWhenFalse);
		}
		// Value printed when true (used with boolean)
		String valuePrintedWhenTrue = e.getAttributeValue("valuePrintedWhenTrue");
		if (valuePrintedWhenTrue != null)
		{
			element.setValuePrintedWhenTrue(valuePrintedWhenTrue);
		}

		// These are set even when the attribute is absent, so a missing formatter, prefix or
		// suffix becomes null in the model.
		element.setFormatter(e.getAttributeValue("formatter"));
		element.setPrefix(e.getAttributeValue("prefix"));
		element.setSuffix(e.getAttributeValue("suffix"));

		element.setMethod(getMethod(element, e, null));

		return element;
	}

	/**
	 * This method gets the jdom method element from the Method
	 * model object supplied
	 *
	 * @param contentHolder
	 * @param method
	 * @return Element
	 */
	public static Element getMethodContent(Element contentHolder, Method method)
	{
		// returns, name and class are written without null checks, so all three must be set, while
		// param is optional. The holder passed in is filled and returned, which lets callers pick
		// "dependsOn" or "method" as the outer name.
		contentHolder.setAttribute("returns", method.getReturnType());
		contentHolder.setAttribute("name", method.getName());
		contentHolder.setAttribute("class", method.getOwnerClass());

		if (method.getParam() != null)
		{
			contentHolder.setAttribute("param", method.getParam());
		}
		if (method.getCallee() != null)
		{
			contentHolder.addContent(getMethodContent(new Element("method"), method.getCallee()));
		}
		return contentHolder;
	}

	/**
	 * This method is responsible for retrieving the Method object from the
	 * supplied jdom element. Recursive logic has been used in this method.
	 *
	 * @param methodElement
	 * @param e
	 * @param caller
	 * @return Method the method, or null if none is present
	 */
	@SuppressWarnings("unchecked")
	public static Method getMethod(MethodElement methodElement, Element e, Method caller)
	{
		Method method = null;
		// Only a "method" child in the parent's own namespace continues the chain.
		Element child = e.getChild("method", e.getNamespace());

		if (child != null)
		{
			method = new Method(methodElement);
			method.setCaller(caller);
			method.setName(child.getAttributeValue("name"));
			method.setParam(child.getAttributeValue("param"));
			method.setOwnerClass(child.getAttributeValue("class"));
			method.setReturnType(child.getAttributeValue("returns"));
			// Same recursion as getDependsOn: one Method per nested "method" level, each linked to
			// its caller, ending with a null callee.
			method.setCallee(getMethod(methodElement, child, method));
		}

		return method;
	}

	/**
	 * This method populates the common values from the jdom element to the
	 * AbstractElement model object supplied
	 *
	 * @param element
	 * @param e
	 */
	private static void populateCommonValues(AbstractElement element, Element e)
	{
		// Id
		element.setId(e.getAttributeValue("id"));
		// Depended on presence element
		element.setDependsOnPresenceOf(e.getAttributeValue("dependsOnPresenceOf"));
		// Escape sequence
		element.setEscapeSequence(e.getAttributeValue("escapeSequence"));
		// Fill char
		String fillChar = e.getAttributeValue("fillChar");
		// Only the first character is kept, so "ab" loads as 'a'. An empty attribute leaves the
		// fill char unset.
		if ((fillChar != null) && (fillChar.length() > 0))
		{
			element.setFillChar(fillChar.charAt(0));
		}
		// Printed as barcode
		String printedAsBarCode = e.getAttributeValue("printedAsBarcode");
		// printedAsBarcode is read before printedAs, but getElementContent never writes it. Only
		// printedAs is saved.
		if (printedAsBarCode != null)
		{
			element.setPrintedAsBarCode(Boolean.parseBoolean(printedAsBarCode));
		}
		// Printed as
		String printedAs = e.getAttributeValue("printedAs");
		if (printedAs != null)
		{
			// Names match regardless of case. Any other value must be a decimal int: "Barcode"
			// gives 1, "3" gives 3, and "bold" throws NumberFormatException.
			if ("text".equalsIgnoreCase(printedAs))
			{
				element.setPrintedAs(ElementNamesIfc.VALUE_TEXT_int);
			}
			else if ("barcode".equalsIgnoreCase(printedAs))
			{
				element.setPrintedAs(ElementNamesIfc.VALUE_BARCODE_int);
			}
			else if ("image".equalsIgnoreCase(printedAs))
			{
				element.setPrintedAs(ElementNamesIfc.VALUE_IMAGE_int);
			}
			else
			{
				element.setPrintedAs(Integer.parseInt(printedAs));
			}
		}

		// Justified
		String justified = e.getAttributeValue("justified");
		if (justified != null)
		{
			// As with printedAs, "left", "center" and "right" in any case give 0, 1 and 2. Any
			// other value must parse as an int.
			if ("left".equalsIgnoreCase(justified))
			{
				element.setJustified(ElementNamesIfc.VALUE_LEFT_int);
			}
			else if ("center".equalsIgnoreCase(justified))
			{
				element.setJustified(ElementNamesIfc.VALUE_CENTER_int);
			}
			else if ("right".equalsIgnoreCase(justified))
			{
				element.setJustified(ElementNamesIfc.VALUE_RIGHT_int);
			}
			else
			{
				element.setJustified(Integer.parseInt(justified));
			}
		}

		// Stretch value
		String stretch = e.getAttributeValue("stretch");
		if (stretch != null)
		{
			element.setStretch(Boolean.parseBoolean(stretch));
		}
	}
}
