#!/usr/bin/env python3
"""Swaps the app's resource types 0x01 and 0x04 in a linked APK and its R.txt.

The code names attr ids as 0x7f04.... and anim ids as 0x7f01...., but Debian's aapt insists that
attr be the first type (0x01). prepare.sh therefore links with the two type bytes of every public
id swapped, and this puts them back: in resources.arsc (type chunks, type names, every reference,
bag parent and bag key) and in each binary XML file (resource map and attribute values).
Usage: python3 build/swap-types.py APK R.TXT
"""
import re, struct, sys, zipfile

A, B = 0x7F01, 0x7F04
REF_TYPES = {0x01, 0x02, 0x07, 0x08}  # reference, attribute, dynamic reference, dynamic attribute


def swap_id(x):
    hi = x >> 16
    return ((B if hi == A else A) << 16) | (x & 0xFFFF) if hi in (A, B) else x


def swap_u32(buf, at):
    struct.pack_into("<I", buf, at, swap_id(struct.unpack_from("<I", buf, at)[0]))


def swap_value(buf, at):  # a Res_value: size, res0, dataType, data
    if buf[at + 3] in REF_TYPES:
        swap_u32(buf, at + 4)


def swap_type_byte(t):
    return {1: 4, 4: 1}.get(t, t)


def fix_xml(data):
    buf = bytearray(data)
    pos = struct.unpack_from("<H", buf, 2)[0]
    while pos < len(buf):
        ctype, hsize, size = struct.unpack_from("<HHI", buf, pos)
        if ctype == 0x0180:  # resource map
            for at in range(pos + hsize, pos + size, 4):
                swap_u32(buf, at)
        elif ctype == 0x0102:  # start element
            ext = pos + hsize
            start, asize, count = struct.unpack_from("<HHH", buf, ext + 8)
            for i in range(count):
                swap_value(buf, ext + start + i * asize + 12)
        elif ctype == 0x0104:  # CDATA
            swap_value(buf, pos + hsize + 4)
        pos += size
    return bytes(buf)


def fix_type_chunk(buf, pos, hsize):
    buf[pos + 8] = swap_type_byte(buf[pos + 8])
    count, entries = struct.unpack_from("<II", buf, pos + 12)
    for i in range(count):
        off = struct.unpack_from("<I", buf, pos + hsize + 4 * i)[0]
        if off == 0xFFFFFFFF:
            continue
        e = pos + entries + off
        esize, flags = struct.unpack_from("<HH", buf, e)
        if flags & 0x0001:  # a bag: parent, count, then (name, value) pairs
            swap_u32(buf, e + 8)
            n = struct.unpack_from("<I", buf, e + 12)[0]
            for k in range(n):
                m = e + esize + 12 * k
                swap_u32(buf, m)
                swap_value(buf, m + 4)
        else:
            swap_value(buf, e + esize)


def fix_arsc(data):
    buf = bytearray(data)
    out = bytearray(buf[:struct.unpack_from("<H", buf, 2)[0]])
    pos = len(out)
    while pos < len(buf):
        ctype, hsize, size = struct.unpack_from("<HHI", buf, pos)
        chunk = bytearray(buf[pos:pos + size])
        if ctype == 0x0200 and struct.unpack_from("<I", chunk, 8)[0] == 0x7F:
            chunk = fix_package(chunk)
        out += chunk
        pos += size
    return bytes(out)


def fix_package(pkg):
    hsize = struct.unpack_from("<H", pkg, 2)[0]
    type_strings = struct.unpack_from("<I", pkg, 8 + 4 + 256)[0]
    sp = type_strings  # swap the names of types 1 and 4 (string indexes 0 and 3)
    sp_hsize = struct.unpack_from("<H", pkg, sp + 2)[0]
    o0, o3 = sp + sp_hsize, sp + sp_hsize + 12
    a, b = pkg[o0:o0 + 4], pkg[o3:o3 + 4]
    pkg[o0:o0 + 4], pkg[o3:o3 + 4] = b, a
    head, groups, pos = bytearray(pkg[:hsize]), {}, hsize
    while pos < len(pkg):
        ctype, chsize, size = struct.unpack_from("<HHI", pkg, pos)
        chunk = bytearray(pkg[pos:pos + size])
        if ctype == 0x0202:  # type spec
            chunk[8] = swap_type_byte(chunk[8])
            groups.setdefault(chunk[8], []).append(chunk)
        elif ctype == 0x0201:  # type
            fix_type_chunk(chunk, 0, chsize)
            groups.setdefault(chunk[8], []).append(chunk)
        else:  # the string pools
            head += chunk
        pos += size
    for t in sorted(groups):
        for chunk in groups[t]:
            head += chunk
    return head


def main(apk, rtxt):
    with zipfile.ZipFile(apk) as z:
        items = [(i, z.read(i.filename)) for i in z.infolist()]
    with zipfile.ZipFile(apk + ".tmp", "w") as z:
        for info, data in items:
            if info.filename == "resources.arsc":
                data = fix_arsc(data)
            elif info.filename.endswith(".xml") and data[:2] == b"\x03\x00":
                data = fix_xml(data)
            z.writestr(info, data, compress_type=info.compress_type)
    import os
    os.replace(apk + ".tmp", apk)
    text = open(rtxt).read()
    text = re.sub(r"0x7f0[14]", lambda m: "0x7f04" if m.group(0) == "0x7f01" else "0x7f01", text)
    open(rtxt, "w").write(text)


if __name__ == "__main__":
    main(*sys.argv[1:3])
