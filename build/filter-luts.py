#!/usr/bin/env python3
"""Writes the editor filters' four colour lookup tables (src/main/res/drawable-nodpi/filter_lut_*.png).

A table is 512x512, 8x8 tiles of 64x64: the colour (r, g, b), each taken to 6 bits, is looked up at
x = (b % 8) * 64 + r, y = (b // 8) * 64 + g (the layout FilterResources' tables are read in). Each
cell holds the identity colour that indexes it, shifted as the table's name says: warm a little more
red and less blue, cool the reverse, green a little more green, mono the cell's own grey.
Usage: python3 build/filter-luts.py
"""
import os, struct, zlib

SHIFT = 24
OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "res", "drawable-nodpi")


def clamp(v):
    return max(0, min(255, v))


TABLES = {
    "warm": lambda r, g, b: (clamp(r + SHIFT), g, clamp(b - SHIFT)),
    "cool": lambda r, g, b: (clamp(r - SHIFT), g, clamp(b + SHIFT)),
    "green": lambda r, g, b: (r, clamp(g + SHIFT), b),
    "mono": lambda r, g, b: (round(0.299 * r + 0.587 * g + 0.114 * b),) * 3,
}


def png(path, rows):
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    # Each row filtered as "Sub" (each byte less the one three before it), which the gradients pack well.
    raw = b"".join(b"\x01" + bytes((row[i] - (row[i - 3] if i >= 3 else 0)) & 255 for i in range(len(row))) for row in rows)
    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 512, 512, 8, 2, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


def level(i):
    """The 8-bit value whose top 6 bits are i, spread over 0 to 255."""
    return round(i * 255 / 63)


for name, shift in TABLES.items():
    rows = []
    for y in range(512):
        row = []
        for x in range(512):
            row.extend(shift(level(x % 64), level(y % 64), level((y // 64) * 8 + x // 64)))
        rows.append(row)
    png(os.path.join(OUT, "filter_lut_%s.png" % name), rows)
