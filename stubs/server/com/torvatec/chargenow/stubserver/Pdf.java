/*
 * Stand-in for the app's backend servers (test support, not app code): writes the small PDF
 * documents that the stand-in billing server (OpenInformer) returns — invoice exports and the
 * price list. Plain PDF 1.4, A4 pages, the standard Helvetica fonts (WinAnsi encoding), one text
 * line per entry; a line starting with "# " is set as a bold heading.
 */
package com.torvatec.chargenow.stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Pdf {
  private Pdf() {}

  private static final Charset WIN_ANSI = Charset.forName("windows-1252");
  private static final int PAGE_W = 595;
  private static final int PAGE_H = 842;
  private static final int MARGIN = 56;
  private static final int LEADING = 15;

  static byte[] document(String title, List<String> lines) {
    int perPage = (PAGE_H - 2 * MARGIN) / LEADING;
    List<List<String>> pages = new ArrayList<>();
    for (int i = 0; i < lines.size(); i += perPage) {
      pages.add(lines.subList(i, Math.min(lines.size(), i + perPage)));
    }
    if (pages.isEmpty()) {
      pages.add(new ArrayList<String>());
    }

    // Objects: 1 catalog, 2 pages, 3 Helvetica, 4 Helvetica-Bold, 5 info, then page+content pairs.
    List<byte[]> objects = new ArrayList<>();
    StringBuilder kids = new StringBuilder();
    for (int p = 0; p < pages.size(); p++) {
      kids.append(6 + 2 * p).append(" 0 R ");
    }
    objects.add(ascii("<< /Type /Catalog /Pages 2 0 R >>"));
    objects.add(ascii("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages.size()
        + " /MediaBox [0 0 " + PAGE_W + " " + PAGE_H + "] >>"));
    objects.add(ascii("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"));
    objects.add(ascii("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold /Encoding /WinAnsiEncoding >>"));
    ByteArrayOutputStream info = new ByteArrayOutputStream();
    write(info, ascii("<< /Title ("));
    write(info, text(title));
    write(info, ascii(") /Producer (ChargeNow stand-in backend) >>"));
    objects.add(info.toByteArray());

    for (int p = 0; p < pages.size(); p++) {
      int contentObj = 7 + 2 * p;
      objects.add(ascii("<< /Type /Page /Parent 2 0 R /Resources << /Font << /F1 3 0 R /F2 4 0 R >> >> "
          + "/Contents " + contentObj + " 0 R >>"));
      ByteArrayOutputStream content = new ByteArrayOutputStream();
      write(content, ascii("BT\n" + LEADING + " TL\n" + MARGIN + " " + (PAGE_H - MARGIN) + " Td\n"));
      for (String line : pages.get(p)) {
        boolean heading = line.startsWith("# ");
        write(content, ascii(heading ? "/F2 13 Tf\n(" : "/F1 10 Tf\n("));
        write(content, text(heading ? line.substring(2) : line));
        write(content, ascii(") Tj T*\n"));
      }
      write(content, ascii("ET\n"));
      byte[] stream = content.toByteArray();
      ByteArrayOutputStream obj = new ByteArrayOutputStream();
      write(obj, ascii("<< /Length " + stream.length + " >>\nstream\n"));
      write(obj, stream);
      write(obj, ascii("endstream"));
      objects.add(obj.toByteArray());
    }

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    write(out, ascii("%PDF-1.4\n"));
    write(out, new byte[] {'%', (byte) 0xE2, (byte) 0xE3, (byte) 0xCF, (byte) 0xD3, '\n'});
    long[] offsets = new long[objects.size()];
    for (int i = 0; i < objects.size(); i++) {
      offsets[i] = out.size();
      write(out, ascii((i + 1) + " 0 obj\n"));
      write(out, objects.get(i));
      write(out, ascii("\nendobj\n"));
    }
    long xref = out.size();
    StringBuilder sb = new StringBuilder();
    sb.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
    for (long off : offsets) {
      sb.append(String.format("%010d 00000 n \n", off));
    }
    sb.append("trailer\n<< /Size ").append(objects.size() + 1)
        .append(" /Root 1 0 R /Info 5 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
    write(out, ascii(sb.toString()));
    return out.toByteArray();
  }

  /** A PDF string body in WinAnsi; characters outside it become '?', and ( ) \ are escaped. */
  private static byte[] text(String s) {
    CharsetEncoder enc = WIN_ANSI.newEncoder();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '(' || c == ')' || c == '\\') {
        out.write('\\');
        out.write(c);
      } else if (c < 0x20) {
        out.write(' ');
      } else if (c < 0x80) {
        out.write(c);
      } else if (enc.canEncode(c)) {
        byte[] b = String.valueOf(c).getBytes(WIN_ANSI);
        out.write(b, 0, b.length);
      } else {
        out.write('?');
      }
    }
    return out.toByteArray();
  }

  private static byte[] ascii(String s) {
    return s.getBytes(StandardCharsets.US_ASCII);
  }

  private static void write(ByteArrayOutputStream out, byte[] b) {
    out.write(b, 0, b.length);
  }
}
